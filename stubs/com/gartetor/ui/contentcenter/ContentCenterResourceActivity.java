// Stand-in for the shared library's content-centre screen: a plain screen (see PlainScreenActivity).
package com.gartetor.ui.contentcenter;

import com.gartetor.ui.settings.PlainScreenActivity;

public class ContentCenterResourceActivity extends PlainScreenActivity {
}
