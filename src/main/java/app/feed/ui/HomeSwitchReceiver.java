/*
 * Broadcast receiver bound to a MainActivity that selects that activity's home tab when the
 * switch-to-home action arrives; any other action is ignored.
 */
package app.feed.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gartetor.zhihuiyixueyuan.ui.MainActivity;

public class HomeSwitchReceiver extends BroadcastReceiver {
  public final MainActivity activity;

  public HomeSwitchReceiver(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context ctx, Intent intent) {
    String action = intent.getAction();
    if (action.equals("action_br_switch_to_home")) {
      MainActivity.selectTab(activity, MainActivity.getHomeTab(activity));
    }
  }
}
