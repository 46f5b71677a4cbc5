// Stand-in for the shared library's newspaper detail page: a plain screen (see PlainScreenActivity).
package com.gartetor.scholarship.ui;

public class NewspaperOneCategoryInfoActivity extends PlainScreenActivity {
}
