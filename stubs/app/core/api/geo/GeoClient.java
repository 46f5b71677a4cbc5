package app.core.api.geo;

/** Stand-in for the map SDK's geocoding client; the app only creates it. */
public class GeoClient {
}
