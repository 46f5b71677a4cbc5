/*
 * Holds text and style settings for an overlay label, along with a point and optional start and
 * end style bounds.
 */
package app.map.overlay;

import android.graphics.Typeface;

import app.core.api.geo.GeoPoint;

public class OverlayOptions {
    public String title;
    public int textSize = 0;
    public int textColor = 12;
    public Typeface typeface = null;
    public String text = null;
    public GeoPoint path = null;
    public RouteStyle.StyleBounds startStyle = null;
    public RouteStyle.StyleBounds endStyle = null;

    /**
     * The constructor runs after the field initializers, so textColor ends up 0.
     */
    public OverlayOptions() {
        textColor = 0;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
