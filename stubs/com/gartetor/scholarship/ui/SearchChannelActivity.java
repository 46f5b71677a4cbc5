// Stand-in for the shared library's channel search page: a plain screen (see PlainScreenActivity).
package com.gartetor.scholarship.ui;

import com.gartetor.ui.settings.PlainScreenActivity;

public class SearchChannelActivity extends PlainScreenActivity {
}
