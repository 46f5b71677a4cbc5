/*
 * Forwards a play-button tap to the cover fragment's PlaybackListener as onPlay; with no listener
 * set, the tap does nothing.
 */
package app.feed.ui;

import android.view.View;

public class PlayClickListener implements View.OnClickListener {
	public final ChannelCoverFragment fragment;

	public PlayClickListener(ChannelCoverFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		if (ChannelCoverFragment.getPlaybackListener(fragment) != null) {
			ChannelCoverFragment.getPlaybackListener(fragment).onPlay();
		}
	}
}
