package app.map.overlay;

/** Stand-in for the map SDK's my-location data, in degrees. */
public class LocationData {
    public double latitude;
    public double longitude;
    public float accuracy;
    public float direction;
}
