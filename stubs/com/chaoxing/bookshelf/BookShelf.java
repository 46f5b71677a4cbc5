// Stand-in for the shared library's book shelf: a plain screen (see PlainScreenActivity).
package com.chaoxing.bookshelf;

import com.gartetor.ui.settings.PlainScreenActivity;

public class BookShelf extends PlainScreenActivity {
}
