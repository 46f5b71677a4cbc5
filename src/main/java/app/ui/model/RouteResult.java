/*
 * Holds the outcome of a route search: start and end points, optional step data, and a list of
 * route segments. SearchManager fills it either through the route parser or, for a step result,
 * with steps alone.
 */
package app.ui.model;

import java.util.ArrayList;

public class RouteResult {
    public LocationPoint startNode;
    public LocationPoint endNode;
    public RouteSteps steps;
    public ArrayList<RouteSegment> routes;

    public void setStartNode(LocationPoint node) {
        this.startNode = node;
    }

    public LocationPoint getStartNode() {
        return this.startNode;
    }

    public void setEndNode(LocationPoint node) {
        this.endNode = node;
    }

    public LocationPoint getEndNode() {
        return this.endNode;
    }

    public void setRoutes(ArrayList<RouteSegment> routes) {
        this.routes = routes;
    }

    public void setSteps(RouteSteps steps) {
        this.steps = steps;
    }

    public RouteSegment getRoute(int index) {
        // The index must lie in 0..size-1. A null list or an out-of-range index gives null instead
        // of throwing, so index 3 on a 3-element list returns null.
        if (this.routes != null && index >= 0 && index <= this.routes.size() - 1) {
            return this.routes.get(index);
        }
        return null;
    }
}
