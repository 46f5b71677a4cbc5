// Stand-in for the shared library's common web viewer screen; the same plain screen as
// WebAppViewerActivity.
package com.gartetor.ui;

public class WebAppCommonViewer extends WebAppViewerActivity {
}
