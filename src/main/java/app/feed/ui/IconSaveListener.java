/*
 * Handles a finished channel-icon download. It shows the bitmap in the row it was resolved for,
 * replaces the channel's cache file, and records the load time that RssChannelAdapter.loadIcon
 * checks before reloading.
 */
package app.feed.ui;

import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.view.View;

import app.feed.cache.CacheFileUtils;
import app.data.parser.ImageCacheUtils;

import java.io.File;

public class IconSaveListener extends EmptyImageListener {
	public final IconDownloadTask task;

	public IconSaveListener(IconDownloadTask task) {
		this.task = task;
	}
	
	@Override
	public void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {
		// A null bitmap leaves both the row and the cache untouched.
		if (loadedImage == null) {
			return;
		}
		
		if (task.resolver.viewHolder != null) {
			// Type 5 shows the icon as the row background and hides both covers, matching
			// loadIcon's cached-file path.
			if (task.resolver.info.getResourceType() == 5) {
				task.resolver.viewHolder.background.setImageBitmap(loadedImage);
				task.resolver.viewHolder.cover.setVisibility(View.GONE);
				task.resolver.viewHolder.coverOverlay.setVisibility(View.GONE);
			} else {
				task.resolver.viewHolder.cover.setImageBitmap(loadedImage);
				task.resolver.viewHolder.coverOverlay.setImageBitmap(loadedImage);
			}
		}
		
		File file = new File(CacheFileUtils.getCachePath(task.resolver.info.getChannelName()));
		File parent = new File(file.getParent());
		if (!parent.exists()) {
			// mkdir creates only the last directory, so the directory above it must already exist.
			parent.mkdir();
		}
		
		if (file.exists()) {
			file.delete();
		}
		
		ImageCacheUtils.saveBitmap(RssChannelAdapter.getChannelContext(task.resolver.adapter), loadedImage, file);
		// One timestamp serves every channel, so a save for any channel defers cached-icon reloads
		// for all channels by a day.
		Editor editor = RssChannelAdapter.getPreferences(task.resolver.adapter).edit();
		editor.putLong("last_load_icon_time", System.currentTimeMillis());
		editor.commit();
	}
}
