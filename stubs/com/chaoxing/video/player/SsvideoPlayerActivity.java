// Stand-in for the video player of the shared library: a plain screen listing the series it was given.
package com.chaoxing.video.player;

import com.gartetor.ui.settings.PlainScreenActivity;

public class SsvideoPlayerActivity extends PlainScreenActivity {
}
