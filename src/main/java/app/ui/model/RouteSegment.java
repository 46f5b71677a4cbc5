/*
 * Numbered group of transit routes. getRoute returns null for a null list or an index outside
 * 0..size-1.
 */
package app.ui.model;

import java.util.ArrayList;

public class RouteSegment {
    public int index;
    public ArrayList<TransitRoute> routes;

    public void setIndex(int index) {
        this.index = index;
    }

    public void setRoutes(ArrayList<TransitRoute> routes) {
        this.routes = routes;
    }

    public TransitRoute getRoute(int index) {
        if (this.routes != null && index >= 0 && index <= this.routes.size() - 1) {
            return this.routes.get(index);
        }
        return null;
    }
}
