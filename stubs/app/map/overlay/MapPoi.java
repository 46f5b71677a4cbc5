package app.map.overlay;

import app.core.api.geo.GeoPoint;

/** Stand-in for the map SDK's tapped map POI. */
public class MapPoi {
    public GeoPoint location;
    public String name;
    public String uid;
}
