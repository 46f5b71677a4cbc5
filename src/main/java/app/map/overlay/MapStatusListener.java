/*
 * Adapts engine map events to the host view. Status and animation updates clamp the zoom controls
 * at the zoom limits, engine-level events go to host helpers, and tapped items are routed by type
 * to POI clicks, view resets, layer taps or item handling. The host's notified-zoom value is
 * shared state that stops each limit toast from repeating. A pending engine message is released on
 * the next status change. Map listener callbacks are made only while a listener is set and the
 * engine is ready.
 */
package app.map.overlay;

import android.widget.Toast;

import app.engine.core.MapEngine;
import app.core.api.geo.GeoPoint;
import app.engine.core.layer.MapElement;
import app.engine.core.layer.MapEventListener;
import app.engine.core.layer.MapStatus;
import app.engine.core.layer.MapTapItem;
import app.map.util.CoordUtil;

import java.util.List;

public class MapStatusListener implements MapEventListener {
    public final MapHostView host;

    public MapStatusListener(MapHostView host) {
        this.host = host;
    }

    @Override
    public void onMapStatusChanged() {
        // At or below 3 only zoom-in stays enabled, and at or above 19 only zoom-out does. The
        // notified zoom records the level last announced, so a toast shows once per level:
        // repeated callbacks at 3.0 produce one toast.
        float zoomLv = this.host.map.getZoomLevel();
        if (zoomLv <= 3.0f) {
            if (MapHostView.getNotifiedZoom(this.host) != zoomLv) {
                MapHostView.setNotifiedZoom(this.host, zoomLv);
                Toast.makeText(this.host.getContext(), "\u5df2\u7f29\u5c0f\u5230\u6700\u5c0f\u7ea7\u522b", Toast.LENGTH_SHORT).show();
                this.host.setZoomControlsEnabled(true, false);
            }
        } else if (zoomLv >= 19.0f) {
            if (MapHostView.getNotifiedZoom(this.host) != zoomLv) {
                MapHostView.setNotifiedZoom(this.host, zoomLv);
                Toast.makeText(this.host.getContext(), "\u5df2\u653e\u5927\u5230\u6700\u5927\u7ea7\u522b", Toast.LENGTH_SHORT).show();
                this.host.setZoomControlsEnabled(false, true);
            }
        } else if (MapHostView.getNotifiedZoom(this.host) != 0.0f) {
            MapHostView.setNotifiedZoom(this.host, 0.0f);
            this.host.setZoomControlsEnabled(true, true);
        }
        // A queued message is sent once, on the first status change after it was stored, and then
        // cleared. A message without a target handler stays in place.
        if (!(MapHostView.getEngineController(this.host).pendingMessage == null || MapHostView.getEngineController(this.host).pendingMessage.getTarget() == null)) {
            MapHostView.getEngineController(this.host).pendingMessage.getTarget().sendMessage(MapHostView.getEngineController(this.host).pendingMessage);
            MapHostView.getEngineController(this.host).pendingMessage = null;
        }
        if (MapHostView.getMapListener(this.host) != null && MapEngine.ready) {
            MapHostView.getMapListener(this.host).onMapStatusChanged();
        }
    }

    @Override
    public void onMapAnimationFinished() {
        // Same zoom-limit handling as on a status change, but no pending message is released here.
        float zoomLv = this.host.map.getZoomLevel();
        if (zoomLv <= 3.0f) {
            if (MapHostView.getNotifiedZoom(this.host) != zoomLv) {
                MapHostView.setNotifiedZoom(this.host, zoomLv);
                Toast.makeText(this.host.getContext(), "\u5df2\u7f29\u5c0f\u5230\u6700\u5c0f\u7ea7\u522b", Toast.LENGTH_SHORT).show();
                this.host.setZoomControlsEnabled(true, false);
            }
        } else if (zoomLv >= 19.0f) {
            if (MapHostView.getNotifiedZoom(this.host) != zoomLv) {
                MapHostView.setNotifiedZoom(this.host, zoomLv);
                Toast.makeText(this.host.getContext(), "\u5df2\u653e\u5927\u5230\u6700\u5927\u7ea7\u522b", Toast.LENGTH_SHORT).show();
                this.host.setZoomControlsEnabled(false, true);
            }
        } else if (MapHostView.getNotifiedZoom(this.host) != 0.0f) {
            MapHostView.setNotifiedZoom(this.host, 0.0f);
            this.host.setZoomControlsEnabled(true, true);
        }
        if (MapHostView.getMapListener(this.host) != null && MapEngine.ready) {
            MapHostView.getMapListener(this.host).onMapAnimationFinished();
        }
    }

    @Override
    public void onMapLoaded() {
        this.host.onMapLoaded();
    }

    @Override
    public void onStatusChanged(int status) {
        MapHostView.notifyStatus(this.host, status);
    }

    @Override
    public void onElementsLoaded(List<MapElement> list) {
    }

    @Override
    public void onPointEvent(int targetLayer, GeoPoint targetPt, int errorCode) {
        MapHostView.dispatchPointEvent(this.host, targetLayer, targetPt, errorCode);
    }

    @Override
    public void onItemClick(List<MapTapItem> list, int layerTag) {
        // Only the first tapped item is used, and a null or empty list does nothing.
        if (list != null && list.size() > 0) {
            MapTapItem item = list.get(0);
            if (item.type == 17) {
                MapPoi poi = new MapPoi();
                poi.location = CoordUtil.convert(item.position);
                // Backslashes are stripped from the item text before it becomes the POI name.
                poi.name = item.text.replaceAll("\\\\", "");
                poi.uid = item.uid;
                if (MapHostView.getMapListener(this.host) != null && MapEngine.ready) {
                    MapHostView.getMapListener(this.host).onPoiClick(poi);
                }
            }
            if (item.type == 19) {
                // This item type animates the view back to zero tilt and zero rotation with a
                // duration of 300, keeping the other status fields.
                MapStatus mapStatus = MapHostView.getEngineController(this.host).map.getMapStatus();
                mapStatus.overlooking = 0;
                mapStatus.rotation = 0;
                MapHostView.getEngineController(this.host).map.animateMapStatus(mapStatus, 300);
            }
            if (item.type == 18) {
                MapHostView.dispatchLayerTap(this.host, layerTag);
            }
            if (item.type == 23) {
                MapHostView.handleItem(this.host, item, layerTag);
            }
        }
    }

    @Override
    public void onItemsLoaded(List<MapTapItem> list) {
    }

    @Override
    public void onItemLongClick(List<MapTapItem> list, int layerTag) {
        // A long click passes only the first item's id, while a double click passes the whole
        // first item.
        MapHostView.handleItemData(this.host, list.get(0).id, layerTag);
    }

    @Override
    public void onItemDoubleClick(List<MapTapItem> list, int layerTag) {
        MapHostView.handleItem(this.host, list.get(0), layerTag);
    }
}
