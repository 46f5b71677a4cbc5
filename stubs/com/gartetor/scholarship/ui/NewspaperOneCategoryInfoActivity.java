// Stand-in for the shared library's newspaper detail page: a plain screen (see PlainScreenActivity).
package com.gartetor.scholarship.ui;

import com.gartetor.ui.settings.PlainScreenActivity;

public class NewspaperOneCategoryInfoActivity extends PlainScreenActivity {
}
