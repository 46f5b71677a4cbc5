package app.map.overlay;

import android.graphics.drawable.Drawable;

import app.core.api.geo.GeoPoint;

/** Stand-in for the map SDK's overlay item: a point with a title and an optional marker. */
public class MapOverlayItem {
    public GeoPoint point;
    public String title;
    public String snippet;
    Drawable marker;

    public MapOverlayItem(GeoPoint point, String title, String snippet) {
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public GeoPoint getTargetPoint() {
        return point;
    }

    public String getTitle() {
        return title;
    }

    public void setMarker(Drawable marker) {
        this.marker = marker;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }
}
