package app.engine.core.layer;

import app.core.api.geo.GeoPoint;

/** Stand-in for the map SDK's map status: zoom level, centre, rotation and overlooking. */
public class MapStatus {
    public float level;
    public GeoPoint center;
    public int rotation;
    public int overlooking;
}
