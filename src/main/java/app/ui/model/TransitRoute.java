/*
 * Describes one transit route: endpoints, duration, distance, transfer count, section index,
 * display text, its POIs, and two lists of point lists. The text is stored with markup tags
 * stripped. The segment point lists can be filled on read from the POI uids through ResultParser.
 */
package app.ui.model;

import java.util.ArrayList;

import app.core.api.geo.GeoPoint;

public class TransitRoute {
    public GeoPoint startPoint;
    public GeoPoint endPoint;
    public int duration;
    public int distance;
    public int transfers;
    /**
     * There is no setter, so sectionIndex changes only through the public field.
     */
    public int sectionIndex;
    public String text;
    public ArrayList<PoiInfo> pois;
    public ArrayList<ArrayList<GeoPoint>> segmentPoints;
    public ArrayList<ArrayList<GeoPoint>> stepPoints;

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return this.duration;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getDistance() {
        return this.distance;
    }

    public void setTransfers(int transfers) {
        this.transfers = transfers;
    }

    public int getTransfers() {
        return this.transfers;
    }

    public int getSectionIndex() {
        return this.sectionIndex;
    }

    public int getPoiCount() {
        return this.pois != null ? this.pois.size() : 0;
    }

    public void setStartPoint(GeoPoint startPoint) {
        this.startPoint = startPoint;
    }

    public GeoPoint getStartPoint() {
        return this.startPoint;
    }

    public void setEndPoint(GeoPoint endPoint) {
        this.endPoint = endPoint;
    }

    public GeoPoint getEndPoint() {
        return this.endPoint;
    }

    public void setPois(ArrayList<PoiInfo> pois) {
        this.pois = pois;
    }

    public PoiInfo getPoi(int index) {
        // Returns null for a null list or an index outside 0..size-1. For 2 POIs, index 2 gives
        // null.
        return this.pois != null && index >= 0 && index <= this.pois.size() - 1 ? this.pois.get(index) : null;
    }

    public void setSegmentPoints(ArrayList<ArrayList<GeoPoint>> segmentPoints) {
        this.segmentPoints = segmentPoints;
    }

    // fills the point lists from the POIs when they are still empty
    public ArrayList<ArrayList<GeoPoint>> getSegmentPoints() {
        // Filling runs only when segmentPoints is empty and transfers is exactly 1. With transfers
        // 2, the empty list is returned unchanged. segmentPoints must be non-null, and when
        // filling, pois must be non-null too.
        if (this.segmentPoints.size() == 0 && this.transfers == 1) {
            for (PoiInfo poi : this.pois) {
                // Both lists are handed to the parser for each POI, in list order. If parsing
                // leaves segmentPoints non-empty, later calls skip this loop; if it stays empty,
                // each call parses again.
                ResultParser.parse(poi.getUid(), this.segmentPoints, this.stepPoints);
            }
        }

        return this.segmentPoints;
    }

    // keeps only the text outside of <...> tags
    public void setText(String text) {
        StringBuilder sb = new StringBuilder();
        // text must not be null, since toCharArray is called on it directly.
        char[] cs = text.toCharArray();
        boolean flag = false;

        // Characters from a '<' through the next '>' are dropped. For example, "<font
        // color=red>12</font> min" becomes "12 min". A stray '>' is dropped too, and an unclosed
        // '<' drops the rest of the text.
        for (int i = 0; i < cs.length; ++i) {
            if (cs[i] == '<') {
                flag = true;
            } else if (cs[i] == '>') {
                flag = false;
            } else if (!flag) {
                sb.append(cs[i]);
            }
        }

        this.text = sb.toString();
    }

    public String getText() {
        return this.text;
    }
}
