/*
 * Reacts to the avatar download for PersonalCenterFragment. A decoded image is shown in the
 * fragment's avatar view and handed to the fragment to save at the user's avatar cache path, while
 * a failure shows the default avatar. Start and cancel are ignored.
 */
package app.feed.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.zhihuiyixueyuan.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

import app.core.prefs.UserPrefs;

public class AvatarLoadListener implements ImageLoadingListener {
	public final PersonalCenterFragment fragment;

	public AvatarLoadListener(PersonalCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	/** Shows the downloaded avatar and keeps it at the cache path, where the next load finds it. */
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		if (bitmap == null) {
			// A completed load without a bitmap is treated as a failure.
			onLoadingFailed(imageUri, view, null);
			return;
		}
		PersonalCenterFragment.getAvatarView(fragment).setImageBitmap(bitmap);
		File cache = new File(UserPrefs.getAvatarCachePath(PersonalCenterFragment.getHostActivity(fragment)));
		if (cache.getParentFile() != null) {
			// The folders are made first so that writing the file into a folder that does not
			// exist yet does not fail.
			cache.getParentFile().mkdirs();
		}
		fragment.saveBitmap(bitmap, cache);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		PersonalCenterFragment.getAvatarView(fragment).setImageResource(R.drawable.ic_boy);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
