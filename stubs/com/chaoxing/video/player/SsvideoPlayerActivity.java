// Stand-in for the video player of the shared library: a plain screen listing the series it was given.
package com.chaoxing.video.player;

import com.gartetor.scholarship.ui.PlainScreenActivity;

public class SsvideoPlayerActivity extends PlainScreenActivity {
}
