/*
 * Holds a count, flags and an inner rectangle of four integer edges used for route styling.
 */
package app.map.overlay;

public class RouteStyle {
    public StyleBounds bounds;
    public int count;
    public int flags;

    public class StyleBounds {
        public int bottom;
        public int left;
        public int right;
        public int top;

        public StyleBounds() {
        }
    }
}
