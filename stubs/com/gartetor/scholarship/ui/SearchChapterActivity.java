// Stand-in for the shared library's chapter search results: a plain screen (see PlainScreenActivity).
package com.gartetor.scholarship.ui;

public class SearchChapterActivity extends PlainScreenActivity {
}
