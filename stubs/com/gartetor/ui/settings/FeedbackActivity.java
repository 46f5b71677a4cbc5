// Stand-in for the shared library's feedback form: a plain screen (see PlainScreenActivity).
package com.gartetor.ui.settings;

public class FeedbackActivity extends PlainScreenActivity {
}
