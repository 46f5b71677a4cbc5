/*
 * Receiver that, on the same launch action, closes the second splash screen through its exit
 * helper. Any other action that reaches it is ignored.
 */
package app.feed.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gartetor.zhihuiyixueyuan.ui.SplashActivity2;

public class SplashLaunchReceiver2 extends BroadcastReceiver {

    public final SplashActivity2 activity;

    public SplashLaunchReceiver2(SplashActivity2 activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("action_br_launch_gartetor")) {
            SplashActivity2.exit(activity);
        }
    }
}
