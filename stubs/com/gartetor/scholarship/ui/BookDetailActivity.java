// Stand-in for the shared library's book detail page: a plain screen (see PlainScreenActivity).
package com.gartetor.scholarship.ui;

public class BookDetailActivity extends PlainScreenActivity {
}
