package app.map.overlay;

import android.os.Message;

import app.core.api.geo.GeoPoint;
import app.engine.core.MapEngine;
import app.engine.core.layer.MapStatus;

/** Stand-in for the map SDK's map controller: moves and zooms the stand-in map. */
public class MapController {
    public Message pendingMessage;
    public MapEngine map;
    private final MapHostView host;
    boolean clickEnabled = true;

    public MapController(MapHostView host, MapEngine map) {
        this.host = host;
        this.map = map;
    }

    public void enableClick(boolean enabled) {
        clickEnabled = enabled;
    }

    public void setZoom(float level) {
        MapStatus s = map.getMapStatus();
        s.level = level;
        map.setMapStatus(s);
        host.invalidate();
    }

    public void setCenter(GeoPoint center) {
        MapStatus s = map.getMapStatus();
        s.center = center;
        map.setMapStatus(s);
        host.invalidate();
    }

    public void animateTo(GeoPoint center) {
        MapStatus s = map.getMapStatus();
        s.center = center;
        map.animateMapStatus(s, 300);
        host.invalidate();
    }

    /** Picks the closest zoom at which both spans fit in the view. */
    public void zoomToSpan(int latSpanE6, int lonSpanE6) {
        int level = 19;
        while (level > 3 && (lonSpanE6 / 1e6 * MapHostView.pixelsPerDegree(level) > host.getWidth()
                || latSpanE6 / 1e6 * MapHostView.pixelsPerDegree(level) > host.getHeight())) {
            level--;
        }
        setZoom(level);
    }
}
