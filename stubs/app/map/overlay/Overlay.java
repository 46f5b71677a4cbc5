package app.map.overlay;

/** Stand-in for the map SDK's overlay base: what a map view holds in getOverlays(). */
public class Overlay {
}
