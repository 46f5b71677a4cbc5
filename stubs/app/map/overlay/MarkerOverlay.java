package app.map.overlay;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

import app.core.api.geo.GeoPoint;

/**
 * Stand-in for the map SDK's itemized overlay: a list of items that the stand-in map view draws
 * and hit-tests. Subclasses handle a tapped item (selectItem) or a tap beside them (onTap).
 */
public class MarkerOverlay extends Overlay {
    protected int layerType;
    protected int layerId;
    final Drawable defaultMarker;
    final ArrayList<MapOverlayItem> items = new ArrayList<MapOverlayItem>();
    private final MapHostView host;

    public MarkerOverlay(Drawable defaultMarker, MapHostView host) {
        this.defaultMarker = defaultMarker;
        this.host = host;
    }

    /** Called when the overlay is added to the map. */
    public void initLayer() {
    }

    public boolean selectItem(int index) {
        return false;
    }

    public boolean onTap(GeoPoint point, MapHostView host) {
        return false;
    }

    public MapOverlayItem getOverlayItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    public void setItems(ArrayList<MapOverlayItem> list) {
        items.clear();
        items.addAll(list);
        host.invalidate();
    }

    public void addItem(MapOverlayItem item) {
        items.add(item);
        host.invalidate();
    }

    public void removeAll() {
        items.clear();
        host.invalidate();
    }

    public int getLatSpanE6() {
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (MapOverlayItem item : items) {
            min = Math.min(min, item.point.getLatitudeE6());
            max = Math.max(max, item.point.getLatitudeE6());
        }
        return items.isEmpty() ? 0 : max - min;
    }

    public int getLonSpanE6() {
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (MapOverlayItem item : items) {
            min = Math.min(min, item.point.getLongitudeE6());
            max = Math.max(max, item.point.getLongitudeE6());
        }
        return items.isEmpty() ? 0 : max - min;
    }
}
