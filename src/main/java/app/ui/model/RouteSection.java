/*
 * One leg of a route: start and end nodes, distance, duration, a traffic-light count, detail and
 * instruction text, and point lists for the path and its traffic lights. The detail text is stored
 * with markup tags stripped, so getDetail returns plain text.
 */
package app.ui.model;

import java.util.ArrayList;

import app.core.api.geo.GeoPoint;

public class RouteSection {
    public NodeInfo startPoint;
    public NodeInfo endPoint;
    public int distance;
    public int duration;
    public int trafficLights;
    public String detail;
    public String instruction;
    public ArrayList<GeoPoint> points;
    public ArrayList<GeoPoint> trafficLightPoints;

    public RouteSection() {
    }

    public void setStartPoint(NodeInfo startPoint) {
        this.startPoint = startPoint;
    }

    public NodeInfo getStartPoint() {
        return startPoint;
    }

    public void setEndPoint(NodeInfo endPoint) {
        this.endPoint = endPoint;
    }

    public NodeInfo getEndPoint() {
        return endPoint;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getDuration() {
        return this.duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDistance() {
        return this.distance;
    }

    public void setTrafficLights(int trafficLights) {
        this.trafficLights = trafficLights;
    }

    public int getTrafficLights() {
        return this.trafficLights;
    }

    /**
     * Counted from trafficLightPoints, not from the trafficLights field, so the two can differ. A
     * null list counts as 0.
     */
    public int getTrafficLightCount() {
        return this.trafficLightPoints == null ? 0 : this.trafficLightPoints.size();
    }

    public void setPoints(ArrayList<GeoPoint> points) {
        this.points = points;
    }

    public ArrayList<GeoPoint> getPoints() {
        return this.points;
    }

    // keeps only the text outside of <...> tags
    public void setDetail(String detail) {
        StringBuilder sb = new StringBuilder();
        // detail must not be null, since toCharArray is called on it directly.
        char[] cs = detail.toCharArray();
        boolean flag = false;

        // flag is true from a '<' up to the next '>', and characters read meanwhile are dropped,
        // as are both brackets. For example, "Turn <b>left</b>" becomes "Turn left". Tags do not
        // nest: "a<b<c>d>e" gives "ade", because the first '>' ends skipping and the stray second
        // '>' is dropped. An unclosed "a<b" gives "a".
        for(int i = 0; i < cs.length; ++i) {
            if (cs[i] == '<') {
                flag = true;
            } else if (cs[i] == '>') {
                flag = false;
            } else if (!flag) {
                sb.append(cs[i]);
            }
        }

        this.detail = sb.toString();
    }

    public String getDetail() {
        return this.detail;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public String getInstruction() {
        return this.instruction;
    }
}
