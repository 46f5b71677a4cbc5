/*
 * Broadcast receiver that has its MainActivity reload unread counts when the login-completed
 * action arrives, so the counts are refreshed after each login; other actions are ignored.
 */
package app.feed.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gartetor.zhihuiyixueyuan.ui.MainActivity;

public class LoginCompletedReceiver extends BroadcastReceiver {
  public final MainActivity activity;

  public LoginCompletedReceiver(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context ctx, Intent intent) {
    String action = intent.getAction();
    if (action.equals("action_br_login_completed")) {
      activity.loadUnreadCounts();
    }
  }
}
