/*
 * Receiver that, on the launch action, asks the first splash screen to open the main screen. It
 * checks the action string itself, so any other action that reaches it is ignored.
 */
package app.feed.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gartetor.zhihuiyixueyuan.ui.SplashActivity;

public class SplashLaunchReceiver extends BroadcastReceiver {

    public final SplashActivity activity;

    public SplashLaunchReceiver(SplashActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("action_br_launch_gartetor")) {
            SplashActivity.openMainStatic(activity);
        }
    }
}
