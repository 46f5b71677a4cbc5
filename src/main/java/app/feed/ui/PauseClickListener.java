/*
 * Forwards a pause-button tap to the cover fragment's PlaybackListener; with no listener set, the
 * tap does nothing.
 */
package app.feed.ui;

import android.view.View;

public class PauseClickListener implements View.OnClickListener {
	public final ChannelCoverFragment fragment;

	public PauseClickListener(ChannelCoverFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		if (ChannelCoverFragment.getPlaybackListener(fragment) != null) {
			ChannelCoverFragment.getPlaybackListener(fragment).pause();
		}
	}
}
