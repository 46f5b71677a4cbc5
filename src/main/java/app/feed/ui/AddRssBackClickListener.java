/*
 * Routes a click on any attached view to the add-feed screen's onBackPressed, so that view acts
 * like the system back key.
 */
package app.feed.ui;

import android.view.View;

import com.gartetor.zhihuiyixueyuan.ui.AddRssActivity;

public class AddRssBackClickListener implements View.OnClickListener {

    public final AddRssActivity activity;

    public AddRssBackClickListener(AddRssActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
