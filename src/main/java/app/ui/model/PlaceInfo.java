/*
 * Mutable result of a place lookup: numeric id, name, address text and parts, location, and a list
 * of detail nodes.
 */
package app.ui.model;

import java.util.ArrayList;

import app.core.api.geo.GeoPoint;

public class PlaceInfo {
    public int uid;
    public String name;
    public String address;
    public AddressInfo addressInfo;
    public GeoPoint location;
    public ArrayList<NodeInfo> details;
}
