package app.ui.model;

/** Stand-in for the search SDK's place-detail result; nothing in the app reads its content. */
public class PlaceDetailResult {
}
