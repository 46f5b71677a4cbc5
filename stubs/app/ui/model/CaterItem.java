package app.ui.model;

/** Stand-in for the search SDK's restaurant link on its place-detail screen. */
public class CaterItem {
    public String url;
    public String category;
}
