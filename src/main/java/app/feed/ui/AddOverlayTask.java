package app.feed.ui;

import com.gartetor.zhihuiyixueyuan.ui.LibraryMapActivity;

/**
 * Puts the activity's overlay on the map view in place of whatever is there (a route), unless it
 * is on the map already, and refreshes the map.
 */
public class AddOverlayTask implements Runnable {
	public final LibraryMapActivity activity;
	
	public AddOverlayTask(LibraryMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.mapView.getOverlays().contains(activity.corpOverlay)) {
			activity.mapView.getOverlays().clear();
			activity.mapView.getOverlays().add(activity.corpOverlay);
		}
		activity.mapView.refresh();
	}
}
