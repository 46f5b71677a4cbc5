/*
 * Forwards a click on any attached view to the floor guide screen's callOpenMap helper, with no
 * checks or state of its own.
 */
package app.feed.ui;

import android.view.View;

import com.gartetor.zhihuiyixueyuan.ui.FloorGuideActivity;

public class FloorGuideHelpListener implements View.OnClickListener {

    public final FloorGuideActivity activity;

    public FloorGuideHelpListener(FloorGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FloorGuideActivity.callOpenMap(activity);
    }
}
