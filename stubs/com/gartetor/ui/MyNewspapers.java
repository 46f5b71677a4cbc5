// Stand-in for the shared library's newspaper shelf screen: a plain screen (see PlainScreenActivity).
package com.gartetor.ui;

import com.gartetor.ui.settings.PlainScreenActivity;

public class MyNewspapers extends PlainScreenActivity {
}
