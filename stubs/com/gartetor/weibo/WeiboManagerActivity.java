// Stand-in for the shared library's microblog account screen: a plain screen (see PlainScreenActivity).
package com.gartetor.weibo;

import com.gartetor.ui.settings.PlainScreenActivity;

public class WeiboManagerActivity extends PlainScreenActivity {
}
