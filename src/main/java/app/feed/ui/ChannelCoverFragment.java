/*
 * Shows one channel's cover page with an image, a title, a subtitle, and pause and play buttons
 * that forward to a PlaybackListener. setupWithIcon or setupWithUrl must fill the fields before
 * onActivityCreated, because that callback binds the views from them. The image comes from a
 * drawable resource if one is set. Otherwise it comes from a file in the image cache directory,
 * and failing that from a download that CoverImageListener2 shows and caches.
 */
package app.feed.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gartetor.zhihuiyixueyuan.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.data.parser.ImageCacheUtils;

import java.io.File;

public class ChannelCoverFragment extends Fragment {
	public ImageView coverView;
	public View mContainer;
	public TextView titleView;
	public TextView subtitleView;
	public Button pauseButton;
	public Button playButton;
	public ProgressBar progressBar;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	public int iconResId;
	public String iconUrl;
	public String title;
	public String subtitle;
	public PlaybackListener playbackListener;
	
	public interface PlaybackListener {
		void pause();

		void onPlay();
	}
 
	public ChannelCoverFragment() {
	}

	public static PlaybackListener getPlaybackListener(ChannelCoverFragment fragment) {
		return fragment.playbackListener;
	}

	public static ProgressBar getProgressBar(ChannelCoverFragment fragment) {
		return fragment.progressBar;
	}

	public static ImageView getCoverView(ChannelCoverFragment fragment) {
		return fragment.coverView;
	}

	/**
	 * Only the tag goes into the arguments; the icon, titles and listener are kept in fields
	 * alone.
	 */
	public final void saveArguments(String tag) {
		Bundle bundle = new Bundle();
		bundle.putString("tag", tag);
		setArguments(bundle);
	}

	/**
	 * Runs from onActivityCreated because it needs mContainer. The progress bar and cover view are
	 * found before loadCover because the download listener uses them.
	 */
	public final void bindViews() {
		progressBar = (ProgressBar) mContainer.findViewById(R.id.progressBar);
		coverView = (ImageView) mContainer.findViewById(R.id.iv_image);
		loadCover();
		titleView = (TextView) mContainer.findViewById(R.id.entry_title);
		titleView.setText(title);
		subtitleView = (TextView) mContainer.findViewById(R.id.tv_subtitle);
		subtitleView.setText(subtitle);
		pauseButton = (Button) mContainer.findViewById(R.id.btn_pause);
		pauseButton.setOnClickListener(new PauseClickListener(this));
		playButton = (Button) mContainer.findViewById(R.id.btn_play);
		playButton.setOnClickListener(new PlayClickListener(this));
	}
	
	public final void loadCover() {
		// A positive resource id wins over any URL; an id of zero or less falls through to the URL
		// path.
		if (iconResId > 0) {
			coverView.setImageResource(iconResId);
			return;
		}
		// A null or blank URL leaves the cover empty.
		if (iconUrl != null && !iconUrl.trim().equals("")) {
			if (ImageCacheUtils.isStorageAvailable()) {
				String dir = ImageCacheUtils.getCacheDirPath(getActivity());
				// The file name is the absolute URL hash plus .jpg, so a hash of -42 gives 42.jpg.
				// CoverImageListener2 saves under the same rule.
				File localFile = new File(dir, Math.abs(iconUrl.hashCode()) + ".jpg");
				if (localFile.exists()) {
					imageLoader.displayImage(Uri.fromFile(localFile).toString(), coverView);
					return;
				}
			}
			// With no storage or no cached file, the image is downloaded, and the listener handles
			// the progress bar and caching.
			imageLoader.loadImage(iconUrl, new CoverImageListener2(this));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With no parent there is no view, and mContainer stays unset.
		if (container == null) {
			return null;
		}
		mContainer = inflater.inflate(R.layout.fragment_cover, container, false);
		return mContainer;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bindViews();
	}

	public void setupWithIcon(String tag, int iconResId, String title, String subtitle, PlaybackListener playbackListener) {
		this.iconResId = iconResId;
		this.title = title;
		this.subtitle = subtitle;
		this.playbackListener = playbackListener;
		saveArguments(tag);
	}
	
	public void setupWithUrl(String tag, String iconUrl, String title, String subtitle, PlaybackListener playbackListener) {
		this.iconUrl = iconUrl;
		this.title = title;
		this.subtitle = subtitle;
		this.playbackListener = playbackListener;
		saveArguments(tag);
	}
}
