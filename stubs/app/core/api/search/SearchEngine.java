package app.core.api.search;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the route search SDK's engine (no route service is reached). searchRoute answers
 * asynchronously on the main thread with a straight-line driving route between two points, as
 * JSON for ResultParser. Like the real service it covers one area (mainland China's extent):
 * a point outside it gives a result with no plans.
 */
public class SearchEngine {
    private static final SearchEngine INSTANCE = new SearchEngine();
    private static final double EARTH_RADIUS_M = 6371000;
    private static final double SPEED_M_PER_S = 30000 / 3600.0;
    private static final String[] DIRECTIONS = { "北", "东北", "东", "东南", "南", "西南", "西", "西北" };

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SearchResultListener listener;

    public static SearchEngine getInstance() {
        return INSTANCE;
    }

    public void setListener(SearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchRoute(RouteNode start, RouteNode end, String policy, String startCity,
            String endCity, String waypoints, int searchType, int pageIndex, int pageSize,
            String extra1, String extra2) {
        final SearchResultListener target = listener;
        if (start == null || end == null || start.point == null || end.point == null) {
            // the stand-in routes between points only: an unresolved address is an error
            handler.post(new Runnable() {
                public void run() {
                    if (target != null) {
                        target.onError(8);
                    }
                }
            });
            return false;
        }
        final String json = buildRoute(start.point.latitude, start.point.longitude,
                end.point.latitude, end.point.longitude);
        handler.post(new Runnable() {
            public void run() {
                if (target != null) {
                    target.onRouteResult(json);
                }
            }
        });
        return true;
    }

    private static boolean covered(double lat, double lng) {
        return lat >= 3.8 && lat <= 53.6 && lng >= 73.5 && lng <= 135.1;
    }

    private static String buildRoute(double lat1, double lng1, double lat2, double lng2) {
        try {
            JSONObject result = new JSONObject();
            result.put("start", point(lat1, lng1).put("name", ""));
            result.put("end", point(lat2, lng2).put("name", ""));
            JSONArray plans = new JSONArray();
            if (covered(lat1, lng1) && covered(lat2, lng2)) {
                double p1 = Math.toRadians(lat1);
                double p2 = Math.toRadians(lat2);
                double dl = Math.toRadians(lng2 - lng1);
                double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                        + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(dl / 2), 2);
                int distance = (int) Math.round(2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(a)));
                double bearing = Math.toDegrees(Math.atan2(Math.sin(dl) * Math.cos(p2),
                        Math.cos(p1) * Math.sin(p2) - Math.sin(p1) * Math.cos(p2) * Math.cos(dl)));
                String direction = DIRECTIONS[(int) Math.round((bearing + 360) % 360 / 45) % 8];
                String text = "从起点向" + direction + "方向直行" + distance + "米到达终点";

                JSONObject route = new JSONObject();
                route.put("type", 1);
                route.put("distance", distance);
                route.put("time", (int) Math.round(distance / SPEED_M_PER_S));
                route.put("tip", text);
                route.put("start", point(lat1, lng1));
                route.put("end", point(lat2, lng2));
                route.put("steps", new JSONArray().put(point(lat1, lng1).put("name", text).put("uid", "")));
                route.put("points", new JSONArray().put(pair(lat1, lng1)).put(pair(lat2, lng2)));
                plans.put(new JSONObject().put("routes", new JSONArray().put(route)));
            }
            result.put("plans", plans);
            return result.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject point(double lat, double lng) throws JSONException {
        return new JSONObject().put("lat", (int) (lat * 1e6)).put("lng", (int) (lng * 1e6));
    }

    private static JSONArray pair(double lat, double lng) {
        return new JSONArray().put((int) (lat * 1e6)).put((int) (lng * 1e6));
    }
}
