package app.core.api.coord;

import app.core.api.geo.GeoCoordinate;

/** Stand-in for the map SDK's coordinate converter: the stand-in map uses one coordinate system, so it converts nothing. */
public class CoordinateConverter {
    private static final CoordinateConverter INSTANCE = new CoordinateConverter();

    public static CoordinateConverter getInstance() {
        return INSTANCE;
    }

    public GeoCoordinate convert(float longitude, float latitude, String coordType) {
        GeoCoordinate c = new GeoCoordinate();
        c.longitude = longitude;
        c.latitude = latitude;
        return c;
    }
}
