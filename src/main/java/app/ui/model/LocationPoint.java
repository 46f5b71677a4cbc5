/*
 * Pairs a display name with an optional geographic point for route searches.
 */
package app.ui.model;

import app.core.api.geo.GeoPoint;

public class LocationPoint {
    public String name;
    public GeoPoint point;
}
