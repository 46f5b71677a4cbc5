/*
 * Runnable that scrolls the owning fragment's channel select bar all the way in the stored
 * direction, a HorizontalScrollView focus constant such as FOCUS_LEFT or FOCUS_RIGHT.
 */
package app.feed.ui;

import static app.feed.ui.ChannelSearchFragment.getSelectBar;

import android.widget.HorizontalScrollView;

public class ScrollToPositionTask implements Runnable {

	public final ChannelSearchFragment owner;
	public final int direction;

	public ScrollToPositionTask(final ChannelSearchFragment owner, final int direction)
	{
		this.owner = owner;
		this.direction = direction;
	}

	@Override
	public void run() {
		HorizontalScrollView sv = getSelectBar(owner);
		sv.fullScroll(this.direction);
	}

}
