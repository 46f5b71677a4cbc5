package app.engine.core.layer;

import java.util.List;

import app.core.api.geo.GeoPoint;

/** Stand-in for the map SDK's engine event callback. */
public interface MapEventListener {
    void onMapStatusChanged();

    void onMapAnimationFinished();

    void onMapLoaded();

    void onStatusChanged(int status);

    void onElementsLoaded(List<MapElement> list);

    void onPointEvent(int targetLayer, GeoPoint targetPt, int errorCode);

    void onItemClick(List<MapTapItem> list, int layerTag);

    void onItemsLoaded(List<MapTapItem> list);

    void onItemLongClick(List<MapTapItem> list, int layerTag);

    void onItemDoubleClick(List<MapTapItem> list, int layerTag);
}
