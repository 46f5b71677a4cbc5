package app.core.api.search;

import app.core.api.geo.GeoCoordinate;

/** Stand-in for the route search SDK's plan node: a name or a point (type 1). */
public class RouteNode {
    public String name;
    public GeoCoordinate point;
    public int type;
}
