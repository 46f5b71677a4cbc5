/*
 * Broadcast receiver that, on the forward action, moves its MainActivity to the subscription tab
 * by checking the tab, selecting it and recording it as the current tab.
 */
package app.feed.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.feed.util.ToastUtil;
import app.util.HttpFetcher;

import com.gartetor.zhihuiyixueyuan.ui.MainActivity;

public class ContentCenterForwardReceiver extends BroadcastReceiver {
  public final MainActivity activity;

  public ContentCenterForwardReceiver(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context ctx, Intent intent) {
    String action = intent.getAction();
    if (action.equals("action_br_forward_ContentCenterResourceFragment")) {
      Object fragment = MainActivity.getFragmentByTag(activity, "subscription");
      // The switch goes ahead when the subscription fragment already exists, or otherwise when the
      // network is available; with neither, only a network-error toast is shown.
      if (fragment != null || HttpFetcher.isNetworkAvailable(ctx)) {
        MainActivity.getSubscriptionTab(activity).setChecked(true);
        MainActivity.selectTab(activity, MainActivity.getSubscriptionTab(activity).getId());
        MainActivity.setCurrentTabId(activity, MainActivity.getSubscriptionTab(activity).getId());
      } else {
        ToastUtil.showNetworkError(ctx);
      }
    }
  }
}
