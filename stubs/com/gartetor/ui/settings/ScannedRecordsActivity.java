// Stand-in for the shared library's scanned-records screen: a plain screen (see PlainScreenActivity).
package com.gartetor.ui.settings;

public class ScannedRecordsActivity extends PlainScreenActivity {
}
