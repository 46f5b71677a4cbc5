package app.feed.ui;

import com.gartetor.zhihuiyixueyuan.ui.LibraryMapActivity;

/**
 * Adds the activity's overlay to the map view, leaving the map's existing overlays in place.
 */
public class AddOverlayTask implements Runnable {
	public final LibraryMapActivity activity;
	
	public AddOverlayTask(LibraryMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.mapView.getOverlays().add(activity.corpOverlay);
		activity.mapView.refresh();
	}
}
