/*
 * Reports a click on a channel row to the adapter's item listener, along with the position and
 * channel captured at construction. These never change afterwards, so a row bound to different
 * data needs a new listener. With no item listener set, the click does nothing.
 */
package app.feed.ui;

import android.view.View;

import com.gartetor.document.RssChannelInfo;

public class RssChannelItemClickListener implements View.OnClickListener {

    public final RssChannelInfo info;
    public final RssChannelAdapter adapter;
    public final int position;

    public RssChannelItemClickListener(RssChannelAdapter adapter, int position, RssChannelInfo info) {
        this.adapter = adapter;
        this.position = position;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        if (RssChannelAdapter.getItemListener(adapter) != null) {
            RssChannelAdapter.getItemListener(adapter).onItemClick(position, info);
        }
    }
}
