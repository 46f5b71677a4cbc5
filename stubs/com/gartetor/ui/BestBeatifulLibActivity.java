// Stand-in for the shared library's best library collection screen: a plain screen (see PlainScreenActivity).
package com.gartetor.ui;

import com.gartetor.ui.settings.PlainScreenActivity;

public class BestBeatifulLibActivity extends PlainScreenActivity {
}
