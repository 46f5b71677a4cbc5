/*
 * Broadcast receiver bound to a MainActivity that selects that activity's search tab when the
 * switch-to-search action arrives; any other action is ignored.
 */
package app.feed.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gartetor.zhihuiyixueyuan.ui.MainActivity;

public class SearchSwitchReceiver extends BroadcastReceiver {
  public final MainActivity activity;

  public SearchSwitchReceiver(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context ctx, Intent intent) {
    String action = intent.getAction();
    if (action.equals("action_br_switch_to_search")) {
      MainActivity.selectTab(activity, MainActivity.getSearchTab(activity));
    }
  }
}
