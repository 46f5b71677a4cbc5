/*
 * Runnable that scrolls the owning fragment's channel select bar all the way to its left end by
 * calling fullScroll(FOCUS_LEFT).
 */
package app.feed.ui;

import static app.feed.ui.ChannelSearchFragment.getSelectBar;

import android.widget.HorizontalScrollView;

public class ScrollToTopTask implements Runnable {

	public final ChannelSearchFragment owner;

	public ScrollToTopTask(final ChannelSearchFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void run() {
		HorizontalScrollView sv = getSelectBar(owner);
		sv.fullScroll(HorizontalScrollView.FOCUS_LEFT);
	}

}
