// Stand-in for the shared library's cloud disk screen: a plain screen (see PlainScreenActivity).
package com.gartetor.cloud;

import com.gartetor.ui.settings.PlainScreenActivity;

public class CloudDiskActivity extends PlainScreenActivity {
}
