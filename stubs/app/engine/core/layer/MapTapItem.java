package app.engine.core.layer;

import app.core.api.geo.GeoPoint;

/** Stand-in for the map SDK's tapped engine item. */
public class MapTapItem {
    public int type;
    public GeoPoint position;
    public String text;
    public String uid;
    public int id;
}
