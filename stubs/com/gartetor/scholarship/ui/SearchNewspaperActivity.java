// Stand-in for the shared library's newspaper search results: a plain screen (see PlainScreenActivity).
package com.gartetor.scholarship.ui;

public class SearchNewspaperActivity extends PlainScreenActivity {
}
