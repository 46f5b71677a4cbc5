package app.map.overlay;

import android.graphics.Bitmap;

import app.core.api.geo.GeoPoint;

/**
 * Stand-in for the map SDK's popup: bitmaps shown side by side above a point. A tap on bitmap k
 * calls the listener with k.
 */
public class PopupOverlay {
    final MapHostView host;
    final MyLocationListener listener;
    Bitmap[] bitmaps;
    GeoPoint point;
    int yOffset;

    public PopupOverlay(MapHostView host, MyLocationListener listener) {
        this.host = host;
        this.listener = listener;
        host.popup = this;
    }

    public void showPopup(Bitmap[] bitmaps, GeoPoint point, int yOffset) {
        this.bitmaps = bitmaps;
        this.point = point;
        this.yOffset = yOffset;
        host.invalidate();
    }

    public void showPopup(Bitmap bitmap, GeoPoint point, int yOffset) {
        showPopup(new Bitmap[] { bitmap }, point, yOffset);
    }

    public void hidePop() {
        bitmaps = null;
        point = null;
        host.invalidate();
    }
}
