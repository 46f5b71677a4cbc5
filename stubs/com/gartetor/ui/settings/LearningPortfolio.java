// Stand-in for the shared library's learning-history web page screen: a plain screen (see PlainScreenActivity).
package com.gartetor.ui.settings;

public class LearningPortfolio extends PlainScreenActivity {
}
