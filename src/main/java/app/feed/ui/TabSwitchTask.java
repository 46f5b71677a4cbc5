/*
 * Runnable that switches the owning fragment to a stored channel: it sets the channel, selects
 * that channel's position in the select bar, then refreshes the search UI.
 */
package app.feed.ui;

import static app.feed.ui.ChannelSearchFragment.getChannelIndexOf;
import static app.feed.ui.ChannelSearchFragment.getSelectBar;
import static app.feed.ui.ChannelSearchFragment.refreshSearchUiOf;
import static app.feed.ui.ChannelSearchFragment.setChannel;

public class TabSwitchTask implements Runnable {

	public final ChannelSearchFragment owner;
	public final int channel;

	public TabSwitchTask(final ChannelSearchFragment owner, final int channel)
	{
		this.owner = owner;
		this.channel = channel;
	}

	@Override
	public void run() {
		setChannel(owner, this.channel);
		// getChannelIndexOf is asked only after setChannel has stored the new channel.
		getSelectBar(owner).select(getChannelIndexOf(owner));
		refreshSearchUiOf(owner);
	}

}
