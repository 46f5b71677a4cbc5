// Stand-in for the shared library's category browser: a plain screen (see PlainScreenActivity).
package com.gartetor.scholarship.ui;

public class CategoryActivity extends PlainScreenActivity {
}
