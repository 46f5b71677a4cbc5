package app.map.model;

import java.util.ArrayList;

import app.ui.model.RouteSearchResult;
import app.ui.model.TransitRoute;

/** Stand-in for the map SDK's overlay summary text. */
public class SummaryBuilder {
    public static String buildRouteSummary(ArrayList<TransitRoute> routes) {
        return routes.size() + " routes";
    }

    public static String buildTransitSummary(ArrayList<RouteSearchResult> results) {
        return results.size() + " routes";
    }
}
