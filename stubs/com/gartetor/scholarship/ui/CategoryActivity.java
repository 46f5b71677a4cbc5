// Stand-in for the shared library's category browser: a plain screen (see PlainScreenActivity).
package com.gartetor.scholarship.ui;

import com.gartetor.ui.settings.PlainScreenActivity;

public class CategoryActivity extends PlainScreenActivity {
}
