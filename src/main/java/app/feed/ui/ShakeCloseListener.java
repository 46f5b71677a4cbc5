/*
 * Close button for the shake screen. While the web fragment has history, each tap steps back one
 * page. Once the fragment is missing or has nothing to go back to, the screen finishes.
 */
package app.feed.ui;

import android.view.View;

import com.gartetor.zhihuiyixueyuan.ui.ShakeActivity;

public class ShakeCloseListener implements View.OnClickListener {

    public final ShakeActivity activity;

    public ShakeCloseListener(ShakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (ShakeActivity.getWebFragment(activity) != null && ShakeActivity.getWebFragment(activity).canGoBack()) {
            ShakeActivity.getWebFragment(activity).goBack();
        } else {
            activity.finish();
        }
    }
}
