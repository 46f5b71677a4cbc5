package app.ui.model;

import app.core.api.geo.GeoPoint;

/** Stand-in for the search SDK's named point (a station or a candidate address). */
public class NodeInfo {
    public String name;
    public GeoPoint location;
}
