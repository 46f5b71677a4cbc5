package app.feed.ui;

import static app.feed.ui.ChannelSearchFragment.VIDEO_CHANNEL;
import static app.feed.ui.ChannelSearchFragment.getVideoAdapter;

import android.graphics.Bitmap;
import android.view.View;

import app.feed.cache.CacheFileUtils;
import app.core.util.BitmapSaver;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import app.feed.util.StringUtil;

/**
 * Saves a downloaded cover to the path derived from cacheKey, then refreshes the list that shows
 * it.
 */
public class CoverImageListener implements ImageLoadingListener {

	public final ChannelSearchFragment owner;
	public final String cacheKey;
	public final int position;

	public CoverImageListener(final ChannelSearchFragment owner, final String cacheKey, final int position)
	{
		this.owner = owner;
		this.cacheKey = cacheKey;
		this.position = position;
	}

	@Override
	public void onLoadingCancelled(String arg0, View arg1) {
	}

	@Override
	public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
		if (arg2 == null) return;
		String nm = CacheFileUtils.getCoverPath(cacheKey);
		// With no cover path nothing is saved or refreshed.
		if (StringUtil.isEmpty(nm)) return;
		BitmapSaver.save(arg2, nm, 100);

		// position is compared with VIDEO_CHANNEL, so it holds a channel; any other channel
		// refreshes the book adapter.
		if (this.position != VIDEO_CHANNEL) {
			owner.bookAdapter.notifyDataSetChanged();
		} else {
			getVideoAdapter(owner).notifyDataSetChanged();
		}
	}

	@Override
	public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
	}

	@Override
	public void onLoadingStarted(String arg0, View arg1) {
	}

}
