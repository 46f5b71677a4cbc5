// Stand-in for the shared library's thesis search results: a plain screen (see PlainScreenActivity).
package com.gartetor.scholarship.ui;

import com.gartetor.ui.settings.PlainScreenActivity;

public class SearchThesisActivity extends PlainScreenActivity {
}
