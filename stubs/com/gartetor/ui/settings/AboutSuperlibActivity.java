// Stand-in for the shared library's about screen: a plain screen (see PlainScreenActivity).
package com.gartetor.ui.settings;

public class AboutSuperlibActivity extends PlainScreenActivity {
}
