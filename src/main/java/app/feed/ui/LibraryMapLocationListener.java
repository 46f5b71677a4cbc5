package app.feed.ui;

import app.core.api.geo.GeoPoint;
import app.map.overlay.MyLocationListener;

import com.gartetor.zhihuiyixueyuan.ui.LibraryMapActivity;

public class LibraryMapLocationListener implements MyLocationListener {
  public final LibraryMapActivity activity;

  public LibraryMapLocationListener(LibraryMapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onLocationChanged(int index) {
    // GeoPoint takes integer microdegrees: 39.5 becomes 39500000. The cast truncates toward zero.
    // The index of the tapped bitmap is not used.
    activity.searchRoute(new GeoPoint((int) (activity.myLocation.latitude * 1e6),
                (int) (activity.myLocation.longitude * 1e6)),
        activity.selectedItem.getTargetPoint());
  }
}
