/*
 * Reports the channel given at construction to the adapter's select listener. The listener is
 * looked up at click time, so setting or clearing it later still takes effect, and with none set
 * the click is ignored.
 */
package app.feed.ui;

import android.view.View;

import com.gartetor.document.RssChannelInfo;

public class RssChannelActionListener implements View.OnClickListener {

    public final RssChannelInfo info;
    public final RssChannelAdapter adapter;

    public RssChannelActionListener(RssChannelAdapter adapter, RssChannelInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        if (RssChannelAdapter.getSelectListener(adapter) != null) {
            RssChannelAdapter.getSelectListener(adapter).onChannelSelected(info);
        }
    }
}
