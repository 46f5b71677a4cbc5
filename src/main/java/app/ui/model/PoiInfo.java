/*
 * Mutable point of interest with a type code, name, location and string uid, reachable both as
 * public fields and through plain getters and setters.
 */
package app.ui.model;

import app.core.api.geo.GeoPoint;

public class PoiInfo {
    public int type;
    public String name;
    public GeoPoint location;
    /**
     * TransitRoute.getSegmentPoints passes this uid to ResultParser to fill its route point lists.
     */
    public String uid;

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return this.uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void setLocation(GeoPoint location) {
        this.location = location;
    }

    public GeoPoint getLocation() {
        return this.location;
    }
}
