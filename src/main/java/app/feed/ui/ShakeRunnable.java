/*
 * Runnable whose only job, when run, is to call the shake screen's registerShakeSensor.
 */
package app.feed.ui;

import com.gartetor.zhihuiyixueyuan.ui.ShakeActivity;

public class ShakeRunnable implements Runnable {

    public final ShakeActivity activity;

    public ShakeRunnable(ShakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ShakeActivity.registerShakeSensor(activity);
    }
}
