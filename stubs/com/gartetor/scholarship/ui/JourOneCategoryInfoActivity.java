// Stand-in for the shared library's journal detail page: a plain screen (see PlainScreenActivity).
package com.gartetor.scholarship.ui;

import com.gartetor.ui.settings.PlainScreenActivity;

public class JourOneCategoryInfoActivity extends PlainScreenActivity {
}
