package app.map.overlay;

import android.graphics.Bitmap;

/** Stand-in for the map SDK's map view listener. */
public interface MapViewListener {
    void onMapStatusChanged();

    void onMapAnimationFinished();

    void onPoiClick(MapPoi poi);

    void onMapCaptured(Bitmap bitmap);
}
