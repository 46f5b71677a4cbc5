// Stand-in for the shared library's journal search results: a plain screen (see PlainScreenActivity).
package com.gartetor.scholarship.ui;

import com.gartetor.ui.settings.PlainScreenActivity;

public class SearchJournalActivity extends PlainScreenActivity {
}
