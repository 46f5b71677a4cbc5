/*
 * Receives the outcome of a cover download started by ChannelCoverFragment.loadCover. It shows the
 * fragment's progress bar while loading and hides it on every end state, with a short toast on
 * failure. On success it displays the bitmap and, when storage is available, writes it into the
 * image cache directory.
 */
package app.feed.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import app.data.parser.ImageCacheUtils;

import java.io.File;

public class CoverImageListener2 implements ImageLoadingListener {
	public final ChannelCoverFragment fragment;

	public CoverImageListener2(ChannelCoverFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		ChannelCoverFragment.getProgressBar(fragment).setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		ChannelCoverFragment.getProgressBar(fragment).setVisibility(View.GONE);
	}
	
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		ChannelCoverFragment.getProgressBar(fragment).setVisibility(View.GONE);
		Toast.makeText(fragment.getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		ChannelCoverFragment.getProgressBar(fragment).setVisibility(View.GONE);
		ChannelCoverFragment.getCoverView(fragment).setImageBitmap(loadedImage);
		
		// Without storage the image is shown but not cached, so the next load downloads it again.
		if (!ImageCacheUtils.isStorageAvailable()) {
			return;
		}
		
		String saveDir = ImageCacheUtils.getCacheDirPath(fragment.getActivity());
		File saveDirFile = new File(saveDir);
		// mkdirs creates any missing parent directories as well as the cache directory itself.
		if (!saveDirFile.exists()) {
			saveDirFile.mkdirs();
		}
		
		// Uses the same hash-based name that loadCover reads, so a later bind finds this file
		// instead of downloading.
		File targetFile = new File(saveDirFile, Math.abs(imageUri.hashCode()) + ".jpg");
		ImageCacheUtils.saveBitmap(fragment.getActivity(), loadedImage, targetFile);
	}
}
