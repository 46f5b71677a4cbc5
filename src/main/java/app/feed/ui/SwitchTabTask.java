/*
 * Timer task that resets the activity's last tab id to 0 when it fires.
 */
package app.feed.ui;

import com.gartetor.zhihuiyixueyuan.ui.MainActivity;

import java.util.TimerTask;

public class SwitchTabTask extends TimerTask {
  public final MainActivity activity;

  public SwitchTabTask(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    MainActivity.setLastTabId(activity, 0);
  }
}
