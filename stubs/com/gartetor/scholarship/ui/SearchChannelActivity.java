// Stand-in for the shared library's channel search page: a plain screen (see PlainScreenActivity).
package com.gartetor.scholarship.ui;

public class SearchChannelActivity extends PlainScreenActivity {
}
