// Stand-in for the shared library's newspaper search results: a plain screen (see PlainScreenActivity).
package com.gartetor.scholarship.ui;

import com.gartetor.ui.settings.PlainScreenActivity;

public class SearchNewspaperActivity extends PlainScreenActivity {
}
