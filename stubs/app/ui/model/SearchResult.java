package app.ui.model;

/** Stand-in for the search SDK's walking route result; it has the shape of a route result. */
public class SearchResult extends RouteResult {
}
