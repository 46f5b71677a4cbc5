/*
 * Turns route JSON into a RouteResult: start and end nodes, then one RouteSegment per plan,
 * indexed by its position, holding that plan's TransitRoutes, whose steps become PoiInfos. Every
 * other overload returns false without reading its input.
 */
package app.ui.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.api.geo.GeoPoint;

/**
 * Stand-in for the search SDK's result parser. It reads the route JSON that the stand-in
 * SearchEngine writes; the other result kinds are never produced by the stand-in, so their
 * overloads find nothing.
 */
public class ResultParser {

    /** Fills the route result; true when at least one plan holds a route. */
    public static boolean parse(String json, RouteResult result) throws JSONException {
        JSONObject root = new JSONObject(json);
        result.setStartNode(node(root.getJSONObject("start")));
        result.setEndNode(node(root.getJSONObject("end")));
        ArrayList<RouteSegment> segments = new ArrayList<RouteSegment>();
        JSONArray plans = root.getJSONArray("plans");
        boolean found = false;
        for (int i = 0; i < plans.length(); i++) {
            JSONArray routes = plans.getJSONObject(i).getJSONArray("routes");
            ArrayList<TransitRoute> list = new ArrayList<TransitRoute>();
            for (int j = 0; j < routes.length(); j++) {
                list.add(route(routes.getJSONObject(j)));
            }
            RouteSegment segment = new RouteSegment();
            segment.setIndex(i);
            segment.setRoutes(list);
            segments.add(segment);
            // Any plan holding a route makes the result true; zero plans, or only empty ones, give
            // false.
            found |= !list.isEmpty();
        }
        result.setRoutes(segments);
        return found;
    }

    public static boolean parse(String json, SearchResult result) throws JSONException {
        return parse(json, (RouteResult) result);
    }

    public static boolean parse(String json, PoiResult result) throws JSONException {
        return false;
    }

    public static boolean parse(String json, RouteSteps steps) {
        return false;
    }

    public static boolean parse(String json, PlaceInfo place) {
        return false;
    }

    public static boolean parseDetail(String json, PlaceInfo place) {
        return false;
    }

    public static boolean parse(String json, TransitPlan plan) {
        return false;
    }

    public static boolean parse(String json, TransitPlan plan, int mode) {
        return false;
    }

    public static boolean parseDetail(String json, TransitPlan plan, int mode) {
        return false;
    }

    public static boolean parse(String json, SuggestionResult result) {
        return false;
    }

    public static boolean parse(String json, SearchParams params) {
        return false;
    }

    public static boolean parse(String json, PlaceDetailResult result) {
        return false;
    }

    /** Step geometry by uid: the stand-in's routes carry their points already. */
    public static void parse(String uid, ArrayList<ArrayList<GeoPoint>> segmentPoints,
            ArrayList<ArrayList<GeoPoint>> stepPoints) {
    }

    private static TransitRoute route(JSONObject o) throws JSONException {
        TransitRoute route = new TransitRoute();
        route.setTransfers(o.getInt("type"));
        route.setDistance(o.getInt("distance"));
        route.setDuration(o.getInt("time"));
        route.setText(o.getString("tip"));
        route.setStartPoint(point(o.getJSONObject("start")));
        route.setEndPoint(point(o.getJSONObject("end")));
        ArrayList<PoiInfo> pois = new ArrayList<PoiInfo>();
        JSONArray steps = o.getJSONArray("steps");
        for (int i = 0; i < steps.length(); i++) {
            JSONObject s = steps.getJSONObject(i);
            PoiInfo poi = new PoiInfo();
            poi.setName(s.getString("name"));
            poi.setLocation(point(s));
            poi.setUid(s.optString("uid"));
            poi.setType(route.getTransfers());
            pois.add(poi);
        }
        route.setPois(pois);
        ArrayList<GeoPoint> line = new ArrayList<GeoPoint>();
        JSONArray points = o.getJSONArray("points");
        for (int i = 0; i < points.length(); i++) {
            JSONArray p = points.getJSONArray(i);
            // Each point is an integer [lat, lng] pair, so each route gets a single line and empty
            // step geometry.
            line.add(new GeoPoint(p.getInt(0), p.getInt(1)));
        }
        ArrayList<ArrayList<GeoPoint>> segmentPoints = new ArrayList<ArrayList<GeoPoint>>();
        segmentPoints.add(line);
        route.setSegmentPoints(segmentPoints);
        route.stepPoints = new ArrayList<ArrayList<GeoPoint>>();
        return route;
    }

    private static LocationPoint node(JSONObject o) throws JSONException {
        LocationPoint node = new LocationPoint();
        node.name = o.optString("name");
        node.point = point(o);
        return node;
    }

    private static GeoPoint point(JSONObject o) throws JSONException {
        return new GeoPoint(o.getInt("lat"), o.getInt("lng"));
    }
}
