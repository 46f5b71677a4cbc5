/*
 * Turns horizontal flings into channel changes on the owning ChannelSearchFragment. Each fling
 * first steps the owner's channel index, then clicks the matching tab in the select bar so a fling
 * goes through the same path as a tap. If no tab exists at the new index, the step is undone
 * through postDecrementChannel or postIncrementChannel. A right fling that finds no tab also tells
 * the host activity that the edge was reached.
 */
package app.feed.ui;

import static app.feed.ui.ChannelSearchFragment.BOOK_CHANNEL;
import static app.feed.ui.ChannelSearchFragment.decrementChannel;
import static app.feed.ui.ChannelSearchFragment.getHostActivity;
import static app.feed.ui.ChannelSearchFragment.getLogTag;
import static app.feed.ui.ChannelSearchFragment.getSelectBar;
import static app.feed.ui.ChannelSearchFragment.incrementChannel;
import static app.feed.ui.ChannelSearchFragment.postDecrementChannel;
import static app.feed.ui.ChannelSearchFragment.postIncrementChannel;

import android.content.Context;
import android.view.ViewGroup;

import app.feed.resource.ChannelConfig;
import app.feed.util.FlingView;
import app.feed.util.Logger;
import app.feed.util.ViewUtil;

public class FlingNavigationView extends FlingView {

	public final ChannelSearchFragment owner;

	public FlingNavigationView(final ChannelSearchFragment owner, Context context) {
		super(context);
		this.owner = owner;
	}

    // Clicks the channel tab at the given index; false if there is no such tab.
    public final boolean selectTab(int index){
    	// The select bar's first child is taken to be the ViewGroup that holds one view per
    	// channel tab, in channel order.
    	if(getSelectBar(owner) == null ||
    			getSelectBar(owner).getChildCount() == 0){
			Logger.error(getLogTag(owner), "select bar is null or size == 0 ! error!");
			return false;
		}
		ViewGroup vgChannels =
			(ViewGroup) getSelectBar(owner).getChildAt(0);
		// An index is accepted only from BOOK_CHANNEL through CHANNEL_COUNT - 1, and only if a tab
		// view exists there.
		if(index > ChannelConfig.CHANNEL_COUNT - 1
				|| index < BOOK_CHANNEL
				|| vgChannels.getChildAt(index) == null){
			return false;
		}
		vgChannels.getChildAt(index).performClick();
		return true;
	}

    @Override
    public boolean onFling2Left() {
    	// The channel is stepped before the tab is clicked, so a missing tab must be rolled back
    	// by the opposite step.
    	int channel = incrementChannel(owner);
    	boolean selected = selectTab(channel);
    	if(!selected) {
    		postDecrementChannel(owner);
    	}
    	// The superclass result is returned whether or not a tab was selected.
    	return super.onFling2Left();
    }

    @Override
    public void onFling2RightDetected() {
    	int channel = decrementChannel(owner);
    	boolean selected = selectTab(channel);
    	if(!selected) {
    		postIncrementChannel(owner);
    		// Only the backward direction reports the edge; a failed forward fling just rolls
    		// back.
    		ViewUtil.notifyEdgeReached(getHostActivity(owner));
    	}
    }

}
