package app.engine.core.layer;

/** Stand-in for the map SDK's loaded map element. */
public class MapElement {
}
