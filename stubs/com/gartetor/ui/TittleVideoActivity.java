// Stand-in for the shared library's short video list screen: a plain screen (see PlainScreenActivity).
package com.gartetor.ui;

import com.gartetor.ui.settings.PlainScreenActivity;

public class TittleVideoActivity extends PlainScreenActivity {
}
