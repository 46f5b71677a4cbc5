// Stand-in for the shared library's thesis search results: a plain screen (see PlainScreenActivity).
package com.gartetor.scholarship.ui;

public class SearchThesisActivity extends PlainScreenActivity {
}
