// Stand-in for the shared library's message centre: a plain screen (see PlainScreenActivity).
package com.gartetor.messagecenter;

import com.gartetor.ui.settings.PlainScreenActivity;

public class MessageCenterActivity extends PlainScreenActivity {
}
