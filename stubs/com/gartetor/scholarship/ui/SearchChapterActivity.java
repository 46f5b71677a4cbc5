// Stand-in for the shared library's chapter search results: a plain screen (see PlainScreenActivity).
package com.gartetor.scholarship.ui;

import com.gartetor.ui.settings.PlainScreenActivity;

public class SearchChapterActivity extends PlainScreenActivity {
}
