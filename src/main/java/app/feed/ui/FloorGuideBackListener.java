/*
 * Routes a click on any attached view to the floor guide screen's onBackPressed, so that view acts
 * like the system back key.
 */
package app.feed.ui;

import android.view.View;

import com.gartetor.zhihuiyixueyuan.ui.FloorGuideActivity;

public class FloorGuideBackListener implements View.OnClickListener {

    public final FloorGuideActivity activity;

    public FloorGuideBackListener(FloorGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
