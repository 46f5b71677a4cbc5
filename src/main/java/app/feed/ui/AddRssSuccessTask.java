/*
 * Finishes a feed addition in onPostExecute. It registers the channel through the screen's service
 * binder, posts success code 2 with text to the screen's handler, shows a toast and broadcasts a
 * removal request tagged home.
 */
package app.feed.ui;

import android.content.Intent;
import android.widget.Toast;

import com.gartetor.document.RssChannelInfo;
import com.gartetor.zhihuiyixueyuan.R;
import com.gartetor.zhihuiyixueyuan.ui.AddRssActivity;

import app.core.task.AsyncLoadTask;

public class AddRssSuccessTask extends AsyncLoadTask {

    public final AddRssActivity activity;
    public final RssChannelInfo info;

    public AddRssSuccessTask(AddRssActivity activity, RssChannelInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onPostExecute(Object result) {
        // With no binder the channel is not registered, but the success message, toast and
        // broadcast still happen.
        if (AddRssActivity.getServiceBinder(activity) != null) {
            AddRssActivity.getServiceBinder(activity).addChannel(info.getUuid(), info.getChannelName(), info.getCataId(), info.getCoverUrl());
        }
        AddRssActivity.getHandler(activity).obtainMessage(2,
                activity.getString(R.string.add_rss_success)).sendToTarget();
        Toast.makeText(activity, R.string.add_rss_success, Toast.LENGTH_SHORT).show();
        activity.sendBroadcast(new Intent("action_br_remove_static_fragment").putExtra("tag", "home"));
    }
}
