/*
 * Holds a route search answer: a type code, origin and destination, a name, and optional lists of
 * sections and transit routes. The count methods treat a null list as empty, so callers can loop
 * from 0 to the count without a null check.
 */
package app.ui.model;

import java.util.ArrayList;

import app.core.api.geo.GeoPoint;

public class RouteSearchResult {
    public int type;
    public GeoPoint origin;
    public GeoPoint destination;
    public String name;
    public ArrayList<RouteSection> sections;
    public ArrayList<TransitRoute> transitRoutes;

    public void setType(int type) {
        this.type = type;
    }

    public void setOrigin(GeoPoint origin) {
        this.origin = origin;
    }

    public GeoPoint getOrigin() {
        return this.origin;
    }

    public void setDestination(GeoPoint destination) {
        this.destination = destination;
    }

    public GeoPoint getDestination() {
        return this.destination;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSections(ArrayList<RouteSection> sections) {
        this.sections = sections;
    }

    public int getSectionCount() {
        return this.sections != null ? this.sections.size() : 0;
    }

    public RouteSection getSection(int index) {
        // Returns null for a null list or an index outside 0..size-1. For a 4-element list,
        // indexes -1 and 4 both give null.
        return this.sections != null && index >= 0 && index <= this.sections.size() - 1 ? this.sections.get(index) : null;
    }

    public void setTransitRoutes(ArrayList<TransitRoute> routes) {
        this.transitRoutes = routes;
    }

    public int getTransitRouteCount() {
        return this.transitRoutes != null ? this.transitRoutes.size() : 0;
    }

    public TransitRoute getTransitRoute(int index) {
        // Callers must keep the index within 0..getTransitRouteCount()-1. Only a null list is
        // turned into null here; the index goes straight to ArrayList.get.
        return this.transitRoutes != null ? this.transitRoutes.get(index) : null;
    }
}
