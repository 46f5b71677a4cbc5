/*
 * Turns a transit search result into marker items on a dedicated transit layer. Each result adds
 * an origin node, a boarding node and an alighting node per section, and a destination node.
 * Boarding and alighting text is built from station names, the section instruction and the first
 * transit route tied to that section. Nodes and results accumulate across calls, refreshItems
 * rebuilds every marker, and the summary covers all results added so far. Selecting an item pans
 * to it and shows its text as a toast.
 */
package app.map.overlay;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import app.core.api.geo.GeoPoint;
import app.engine.core.layer.TransitLayer;
import app.ui.model.RouteSearchResult;
import app.ui.model.NodeInfo;
import app.ui.model.RouteSection;
import app.map.model.SummaryBuilder;
import app.ui.model.TransitRoute;

import java.util.ArrayList;

public class TransitOverlay extends MarkerOverlay {
    public ArrayList<RouteSearchResult> transitData = null;
    public ArrayList<TransitNode> nodes = null;
    public MapHostView host = null;
    public Context context = null;
    public int mode = 1;
    public String summary = null;

    public TransitLayer transitLayer = null;

    public TransitOverlay(Activity activity, MapHostView host) {
        super(null, host);
        layerType = 28;
        this.context = activity;
        this.host = host;
        this.nodes = new ArrayList<>();
        this.transitData = new ArrayList<>();
    }

    @Override
    public void initLayer() {
        this.transitLayer = new TransitLayer(12);
        this.layerId = this.host.addLayer("default");
        // A layer id of 0 means no layer was created, which is treated as fatal.
        if (this.layerId != 0) {
            this.host.setLayer(this.layerId, this.transitLayer);
            return;
        }
        throw new RuntimeException("can not create transit layer.");
    }

    public void addTransit(RouteSearchResult transit) {
        if (transit != null) {
            int sectionCount = transit.getSectionCount();
            int routeCount = transit.getTransitRouteCount();
            // A result is kept when it has at least one section or one transit route. With
            // sections but no routes, each alighting text stays bare.
            if (sectionCount != 0 || routeCount != 0) {
                this.transitData.add(transit);
                GeoPoint startPt = transit.getOrigin();
                if (startPt != null) {
                    TransitNode node = new TransitNode();
                    node.point = startPt;
                    node.kind = 0;
                    this.nodes.add(node);
                }
                // Each section adds two nodes, so n sections plus origin and destination give 2n +
                // 2 nodes: 3 sections give 8.
                for (int i = 0; i < sectionCount; i++) {
                    RouteSection section = transit.getSection(i);
                    TransitNode node = new TransitNode();
                    NodeInfo station = section.getStartPoint();
                    node.point = station.location;
                    node.text = "\u5728" + station.name + "\u4e0a\u8f66\uff0c\u4e58\u5750" + section.getInstruction() + "\u7ecf\u8fc7" + String.valueOf(section.getTrafficLightCount()) + "\u7ad9";
                    // The first section's boarding text is copied onto the last node already
                    // added, normally the origin, so selecting the origin shows it.
                    if (i == 0 && this.nodes.size() > 0) {
                        this.nodes.get(this.nodes.size() - 1).text = node.text;
                    }
                    // Kind 2 marks a section whose traffic light value is 0, and kind 4 any other.
                    if (section.getTrafficLights() == 0) {
                        node.kind = 2;
                    } else {
                        node.kind = 4;
                    }
                    this.nodes.add(node);
                    RouteSection section2 = transit.getSection(i);
                    node = new TransitNode();
                    station = section.getEndPoint();
                    node.point = station.location;
                    node.text = "\u5728" + station.name + "\u4e0b\u8f66";
                    int index = 0;
                    // Only the first route whose section index equals i is appended, and later
                    // matches are ignored.
                    while (index < routeCount) {
                        TransitRoute r = transit.getTransitRoute(index);
                        if (r.getSectionIndex() == i) {
                            node.text += "," + r.getText();
                            break;
                        }
                        index++;
                    }
                    if (section2.getTrafficLights() == 0) {
                        node.kind = 2;
                    } else {
                        node.kind = 4;
                    }
                    this.nodes.add(node);
                }
                GeoPoint endPt = transit.getDestination();
                if (endPt != null) {
                    TransitNode node = new TransitNode();
                    node.point = endPt;
                    node.kind = 1;
                    this.nodes.add(node);
                }
                refreshItems();
                this.summary = SummaryBuilder.buildTransitSummary(this.transitData);
            }
        }
    }

    @Override
    public boolean selectItem(int index) {
        MapOverlayItem item = getOverlayItem(index);
        // A null item skips the pan and the toast, but the selection still goes to the base class.
        if (item != null) {
            this.host.getController().animateTo(item.point);
            String name = item.title;
            if (name != null) {
                Toast.makeText(this.context, name, Toast.LENGTH_LONG).show();
            }
        }
        super.selectItem(index);
        return true;
    }

    public MapOverlayItem getItem(int i) {
        TransitNode node = this.nodes.get(i);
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

    /**
     * Markers are rebuilt from every stored node on each call, so earlier results stay on the map.
     */
    public final void refreshItems() {
        ArrayList<MapOverlayItem> items = new ArrayList<>();
        for (int i = 0; i < getItemCount(); i++) {
            items.add(getItem(i));
        }
        super.setItems(items);
    }

    public TransitLayer getTransitLayer() {
        return this.transitLayer;
    }

    private class TransitNode {
        public String text;
        public GeoPoint point;
        public int kind;
    }
}
