package app.map.overlay;

/** Stand-in for the map SDK's my-location overlay: holds the fix; a tap on it calls dispatchTap. */
public class LocationOverlay extends Overlay {
    LocationData data;

    public LocationOverlay(MapHostView host) {
    }

    public void setData(LocationData data) {
        this.data = data;
    }

    public boolean dispatchTap() {
        return false;
    }
}
