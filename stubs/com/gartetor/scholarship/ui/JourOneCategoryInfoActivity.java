// Stand-in for the shared library's journal detail page: a plain screen (see PlainScreenActivity).
package com.gartetor.scholarship.ui;

public class JourOneCategoryInfoActivity extends PlainScreenActivity {
}
