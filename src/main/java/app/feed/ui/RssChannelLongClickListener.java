/*
 * Asks the adapter's item listener to show the channel menu on a long press.
 */
package app.feed.ui;

import android.view.View;

public class RssChannelLongClickListener implements View.OnLongClickListener {

    public final RssChannelAdapter adapter;

    public RssChannelLongClickListener(RssChannelAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        if (RssChannelAdapter.getItemListener(adapter) != null) {
            RssChannelAdapter.getItemListener(adapter).showChannelMenu();
        }
        // Returning true consumes the long press even with no listener, so no normal click follows
        // it.
        return true;
    }
}
