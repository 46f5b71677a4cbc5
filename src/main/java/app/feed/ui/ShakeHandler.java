/*
 * Handles message 0xff01, sent by ShakeSensorListener when a shake is detected. It switches the
 * flipper from its first child to the second, shows the web page and schedules the screen's
 * timeout runnable 2000 ms later. Other message codes are ignored.
 */
package app.feed.ui;

import android.os.Handler;
import android.os.Message;

import com.gartetor.zhihuiyixueyuan.ui.ShakeActivity;

public class ShakeHandler extends Handler {

    public final ShakeActivity activity;

    public ShakeHandler(ShakeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0xff01) {
            // The flipper only moves from child 0, so a repeated message leaves any other shown
            // child in place.
            if (ShakeActivity.getViewFlipper(activity).getDisplayedChild() == 0) {
                ShakeActivity.getViewFlipper(activity).setDisplayedChild(1);
            }
            ShakeActivity.showWebPage(activity);

            ShakeActivity.getShakeHandler(activity).postDelayed(ShakeActivity.getTimeoutRunnable(activity),
                    2000);
        }
    }
}
