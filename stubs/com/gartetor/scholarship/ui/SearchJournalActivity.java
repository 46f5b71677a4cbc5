// Stand-in for the shared library's journal search results: a plain screen (see PlainScreenActivity).
package com.gartetor.scholarship.ui;

public class SearchJournalActivity extends PlainScreenActivity {
}
