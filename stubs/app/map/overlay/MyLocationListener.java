package app.map.overlay;

/** Stand-in for the map SDK's popup click callback: index is the tapped bitmap. */
public interface MyLocationListener {
    void onLocationChanged(int index);
}
