/*
 * Turns transit routes into a sequence of marker items on a dedicated route layer. Each added
 * route contributes a start node, one node per stop and an end node. refreshItems rebuilds the
 * whole marker list from the accumulated nodes, and the summary is rebuilt from every route added
 * so far. initLayer must run before the layer is used. Selecting an item pans the map to it and
 * shows its title.
 */
package app.map.overlay;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import app.core.api.geo.GeoPoint;
import app.engine.core.layer.Layer;
import app.engine.core.layer.RouteLayer;
import app.ui.model.PoiInfo;
import app.map.model.SummaryBuilder;
import app.ui.model.TransitRoute;

import java.util.ArrayList;

public class RouteOverlay extends MarkerOverlay {
    public ArrayList<TransitRoute> routeData = null;
    public ArrayList<RouteNode> nodes = null;
    public MapHostView host = null;
    public Context context = null;
    public String summary = null;

    public Layer routeLayer = null;

    public RouteOverlay(Activity activity, MapHostView host) {
        super(null, host);
        layerType = 12;
        this.context = activity;
        this.host = host;
        this.nodes = new ArrayList<>();
        this.routeData = new ArrayList<>();
    }

    @Override
    public void initLayer() {
        this.routeLayer = new RouteLayer(this.layerType);
        this.layerId = this.host.addLayer("default");
        // A layer id of 0 means the host could not create a layer, which is treated as fatal.
        if (this.layerId != 0) {
            this.host.setLayer(this.layerId, this.routeLayer);
            return;
        }
        throw new RuntimeException("can not create route layer.");
    }

    public void addRoute(TransitRoute route) {
        if (route != null) {
            // Routes lacking either endpoint are ignored entirely and not stored.
            if (route.getStartPoint() != null && route.getEndPoint() != null) {
                this.routeData.add(route);
                int tag = 0;
                // The transfer count picks the kind for stop nodes: 1 gives 3, 2 gives 2, 3 gives
                // 4, and any other count gives 0.
                if (route.getTransfers() == 1) {
                    tag = 3;
                } else if (route.getTransfers() == 2) {
                    tag = 2;
                } else if (route.getTransfers() == 3) {
                    tag = 4;
                }
                GeoPoint startPt = route.getStartPoint();
                if (startPt != null) {
                    RouteNode node = new RouteNode();
                    node.point = startPt;
                    node.kind = 0;
                    // For kind 4 the start node is labelled with the first stop's name, which that
                    // stop's own node also carries.
                    if (tag == 4) {
                        node.text = route.getPoi(0).getName();
                    }
                    this.nodes.add(node);
                }
                int stepCount = route.getPoiCount();
                if (stepCount != 0) {
                    for (int i = 0; i < stepCount; i++) {
                        RouteNode node = new RouteNode();
                        PoiInfo step = route.getPoi(i);
                        node.point = step.getLocation();
                        node.text = step.getName();
                        node.kind = tag;
                        this.nodes.add(node);
                    }
                }
                GeoPoint endPt = route.getEndPoint();
                if (endPt != null) {
                    RouteNode node = new RouteNode();
                    node.point = endPt;
                    node.kind = 1;
                    this.nodes.add(node);
                }
                // Nodes accumulate across calls, so a second route appends after the first: two
                // routes with two stops each give eight items.
                refreshItems();
                this.summary = SummaryBuilder.buildRouteSummary(this.routeData);
            }
        }
    }

    @Override
    public boolean selectItem(int index) {
        MapOverlayItem item = getOverlayItem(index);
        // The title comes from the node text and is shown as a long toast when set. End nodes
        // never carry text, so selecting one shows no toast.
        this.host.getController().animateTo(item.point);
        String name = item.title;
        if (name != null) {
            Toast.makeText(this.context, name, Toast.LENGTH_LONG).show();
        }
        super.selectItem(index);
        return true;
    }

    public MapOverlayItem getItem(int i) {
        RouteNode node = this.nodes.get(i);
        return new MapOverlayItem(node.point, node.text, null);
    }

    public int getItemCount() {
        if (this.nodes == null) {
            return 0;
        }
        return this.nodes.size();
    }

    public String getSummary() {
        return this.summary;
    }

    public final void refreshItems() {
        ArrayList<MapOverlayItem> items = new ArrayList<>();
        // Items are rebuilt from index 0 on each call, so item positions follow node positions.
        for (int i = 0; i < getItemCount(); i++) {
            items.add(getItem(i));
        }
        super.setItems(items);
    }

    public Layer getRouteLayer() {
        return this.routeLayer;
    }

    private class RouteNode {
        public String text;
        public GeoPoint point;
        public int kind;
    }
}
