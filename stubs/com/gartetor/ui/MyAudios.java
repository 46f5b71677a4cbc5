// Stand-in for the shared library's audio shelf screen: a plain screen (see PlainScreenActivity).
package com.gartetor.ui;

import com.gartetor.ui.settings.PlainScreenActivity;

public class MyAudios extends PlainScreenActivity {
}
