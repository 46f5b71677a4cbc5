package app.feed.ui;

import app.map.model.MapPoint;
import app.map.overlay.MyLocationListener;

import com.gartetor.zhihuiyixueyuan.ui.LibraryMapActivity;

public class LibraryMapLocationListener implements MyLocationListener {
  public final LibraryMapActivity activity;

  public LibraryMapLocationListener(LibraryMapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onLocationChanged(int event) {
    // MapPoint takes integer microdegrees: 39.5 becomes 39500000. The cast truncates toward zero.
    // The event code is not used.
    activity.searchRoute(new MapPoint((int) (activity.myLocation.latitude * 1e6),
                (int) (activity.myLocation.longitude * 1e6)),
        LibraryMapActivity.getMyLocationOverlay(activity).getTargetPoint());
  }
}
