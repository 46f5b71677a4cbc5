/*
 * Saves a cover image that has finished loading into the cache file for one key, then refreshes
 * the owning ChannelSearchFragment's list so the new cover appears. Only completion does any work;
 * the cancel, fail and start callbacks are empty.
 */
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

public class CoverImageListener implements ImageLoadingListener {

	public final ChannelSearchFragment owner;
	public final String cacheKey;
	public final int channel;

	public CoverImageListener(final ChannelSearchFragment owner, final String cacheKey, final int channel)
	{
		this.owner = owner;
		this.cacheKey = cacheKey;
		this.channel = channel;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// Nothing is saved or refreshed without a bitmap, or when the cache has no cover path for
		// this key.
		if (loadedImage == null) return;
		String coverPath = CacheFileUtils.getCoverPath(cacheKey);
		if (StringUtil.isEmpty(coverPath)) return;
		// The file is written before the adapter is notified, so rows redrawn by the refresh can
		// pick up the saved cover.
		BitmapSaver.save(loadedImage, coverPath, 100);

		// The video channel refreshes the video adapter; any other channel refreshes the book
		// adapter.
		if (this.channel != VIDEO_CHANNEL) {
			owner.bookAdapter.notifyDataSetChanged();
		} else {
			getVideoAdapter(owner).notifyDataSetChanged();
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

}
