/*
 * Broadcast receiver that, on the remove action, looks up a fragment by the "tag" extra and
 * removes it from MainActivity's static fragment list.
 */
package app.feed.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gartetor.zhihuiyixueyuan.ui.MainActivity;

public class RemoveStaticFragmentReceiver extends BroadcastReceiver {
  public final MainActivity activity;

  public RemoveStaticFragmentReceiver(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context ctx, Intent intent) {
    String action = intent.getAction();
    if (action.equals("action_br_remove_static_fragment")) {
      String tag = intent.getStringExtra("tag");
      // A null, empty or all-space tag, such as "  ", is ignored.
      if (tag != null && !tag.trim().equals("")) {
        Object fragment = MainActivity.getFragmentByTag(activity, tag);
        MainActivity.getFragments().remove(fragment);
      }
    }
  }
}
