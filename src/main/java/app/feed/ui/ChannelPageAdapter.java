/*
 * Builds a single ChannelCoverFragment from the values given to the constructor and hands that
 * same instance out for every position.
 */
package app.feed.ui;

import android.support.v4.app.Fragment;

public class ChannelPageAdapter extends FragmentFactory {
	public int iconResId;
	public String iconUrl;
	public String title;
	public String subtitle;
	public ChannelCoverFragment.PlaybackListener playbackListener;
	public ChannelCoverFragment fragment;
	
	public ChannelPageAdapter(int iconResId, String iconUrl, String title,
                              String subtitle, ChannelCoverFragment.PlaybackListener playbackListener) {
		this.iconResId = iconResId;
		this.iconUrl = iconUrl;
		this.title = title;
		this.subtitle = subtitle;
		this.playbackListener = playbackListener;
	}

	@Override
	public Fragment createFragment(int position) {
		// Once built, the cached fragment is returned for whatever position is asked, so its tag
		// keeps the first position requested.
		if (fragment != null) {
			return fragment;
		}
		fragment = new ChannelCoverFragment();
		// A positive resource id selects the icon setup; otherwise the URL is used.
		if (iconResId > 0) { 
			fragment.setupWithIcon(String.valueOf(position), iconResId, title, subtitle, playbackListener);
		} else {
			fragment.setupWithUrl(String.valueOf(position), iconUrl, title, subtitle, playbackListener);
		}
		return fragment;
	}
}
