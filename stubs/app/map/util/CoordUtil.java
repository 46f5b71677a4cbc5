package app.map.util;

import app.core.api.geo.GeoPoint;

/** Stand-in for the map SDK's engine-to-map coordinate conversion: the stand-in uses one system. */
public class CoordUtil {
    public static GeoPoint convert(GeoPoint p) {
        return p;
    }
}
