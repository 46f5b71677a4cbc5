/*
 * Forwards a click on its view to the host view's zoomOut.
 */
package app.map.overlay;

import android.view.View;

public class ZoomOutListener implements View.OnClickListener {
    public final MapHostView host;

    public ZoomOutListener(MapHostView host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        this.host.zoomOut();
    }
}
