package app.feed.ui;

import android.view.View;

public class RssChannelLongClickListener implements View.OnLongClickListener {

    public final ChannelAdapter adapter;

    public RssChannelLongClickListener(ChannelAdapter adapter1) {
        adapter = adapter1;
    }

    @Override
    public boolean onLongClick(View v) {
        if (ChannelAdapter.getItemListener(adapter) != null) {
            ChannelAdapter.getItemListener(adapter).onItemLongClick();
        }
        // Returns true even without a listener, so every long press is consumed and no click
        // follows it.
        return true;
    }
}
