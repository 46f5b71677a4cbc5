// Stand-in for the shared library's download settings screen: a plain screen (see PlainScreenActivity).
package com.gartetor.ui.settings;

public class RssDownloadSettingsActivity extends PlainScreenActivity {
}
