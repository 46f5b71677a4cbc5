// Stand-in for the shared library's video shelf screen: a plain screen (see PlainScreenActivity).
package com.gartetor.ui;

import com.gartetor.ui.settings.PlainScreenActivity;

public class MyVideos extends PlainScreenActivity {
}
