package app.ui.model;

import java.util.ArrayList;

/** Stand-in for the search SDK's transit result: start and end nodes and one plan per option. */
public class PoiResult {
    public LocationPoint startNode;
    public LocationPoint endNode;
    public ArrayList<RouteSearchResult> plans;
    public RouteSteps steps;

    public void setSteps(RouteSteps steps) {
        this.steps = steps;
    }

    public RouteSearchResult getPlan(int index) {
        return plans != null && index >= 0 && index < plans.size() ? plans.get(index) : null;
    }

    public LocationPoint getStartNode() {
        return startNode;
    }
}
