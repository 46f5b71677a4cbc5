// Stand-in for the shared library's RSS favourites screen: a plain screen (see PlainScreenActivity).
package com.gartetor.ui.settings;

public class RssFavoriteActivity extends PlainScreenActivity {
}
