// Stand-in for the shared library's open course list screen: a plain screen (see PlainScreenActivity).
package com.gartetor.ui;

import com.gartetor.ui.settings.PlainScreenActivity;

public class OpenCourseActivity extends PlainScreenActivity {
}
