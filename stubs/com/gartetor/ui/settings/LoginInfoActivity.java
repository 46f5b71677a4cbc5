// Stand-in for the shared library's account screen of the signed-in user: a plain screen (see PlainScreenActivity).
package com.gartetor.ui.settings;

public class LoginInfoActivity extends PlainScreenActivity {
}
