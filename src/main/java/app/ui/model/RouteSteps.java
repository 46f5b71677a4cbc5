package app.ui.model;

import java.util.ArrayList;

/**
 * Step data for a route: node lists and type lists grouped per step, plus separate node and type
 * lists for the start and the end.
 */
public class RouteSteps {
    public ArrayList<ArrayList<NodeInfo>> stepGroups;
    public ArrayList<ArrayList<TypeItem>> typeGroups;
    public ArrayList<NodeInfo> startSteps;
    public ArrayList<TypeItem> startTypes;
    public ArrayList<NodeInfo> endSteps;
    public ArrayList<TypeItem> endTypes;
}
