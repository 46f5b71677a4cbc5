package app.core.api.geo;

/** Stand-in for the map SDK's coordinate in degrees, as the route search takes it. */
public class GeoCoordinate {
    public double longitude;
    public double latitude;
}
