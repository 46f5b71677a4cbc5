// Stand-in for the shared library's video search results: a plain screen (see PlainScreenActivity).
package com.gartetor.scholarship.ui;

public class SearchVideoActivity extends PlainScreenActivity {
}
