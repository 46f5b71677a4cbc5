package app.engine.core;

import app.core.api.geo.GeoPoint;
import app.engine.core.layer.MapEventListener;
import app.engine.core.layer.MapStatus;

/**
 * Stand-in for the map SDK's native engine (no tiles are loaded or rendered): it keeps the map
 * status (centre and zoom level, clamped to 3..19) and tells its listener when that changes.
 */
public class MapEngine {
    public static boolean ready;
    private final MapEventListener listener;
    private final MapStatus status = new MapStatus();

    public MapEngine(MapEventListener listener) {
        this.listener = listener;
        status.level = 12;
        status.center = new GeoPoint(0, 0);
    }

    public float getZoomLevel() {
        return status.level;
    }

    public MapStatus getMapStatus() {
        MapStatus copy = new MapStatus();
        copy.level = status.level;
        copy.center = status.center;
        copy.rotation = status.rotation;
        copy.overlooking = status.overlooking;
        return copy;
    }

    /** Applies the status at once; the listener hears the change and the end of the move. */
    public void animateMapStatus(MapStatus s, int durationMs) {
        setMapStatus(s);
        listener.onMapAnimationFinished();
    }

    public void setMapStatus(MapStatus s) {
        status.level = Math.max(3f, Math.min(19f, s.level));
        status.center = s.center;
        status.rotation = s.rotation;
        status.overlooking = s.overlooking;
        listener.onMapStatusChanged();
    }
}
