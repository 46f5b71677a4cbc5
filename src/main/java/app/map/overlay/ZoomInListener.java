/*
 * Forwards a click on its view to the host view's zoomIn.
 */
package app.map.overlay;

import android.view.View;

public class ZoomInListener implements View.OnClickListener {
    public final MapHostView host;

    public ZoomInListener(MapHostView host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        this.host.zoomIn();
    }
}
