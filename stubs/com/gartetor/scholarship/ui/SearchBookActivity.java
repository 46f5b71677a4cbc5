// Stand-in for the shared library's book search results: a plain screen (see PlainScreenActivity).
package com.gartetor.scholarship.ui;

public class SearchBookActivity extends PlainScreenActivity {
}
