// Stand-in for the shared library's download records screen: a plain screen (see PlainScreenActivity).
package com.gartetor.ui.settings;

public class RssDownloadActivity extends PlainScreenActivity {
}
