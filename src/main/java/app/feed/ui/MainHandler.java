/*
 * Handler that runs HomeFragment work by message code. Code 0, which VersionCheckThread sends
 * after loading update info, shows the update dialog; code 2 starts background loading; other
 * codes are ignored.
 */
package app.feed.ui;

import android.os.Handler;
import android.os.Message;

public class MainHandler extends Handler {
  public final HomeFragment fragment;

  public MainHandler(HomeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 0:
        HomeFragment.runShowUpdateDialog(fragment);
        break;
      case 2:
        HomeFragment.runLoadInBackground(fragment);
        break;
    }
  }
}
