package app.map.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.api.geo.GeoPoint;
import app.engine.core.MapEngine;
import app.engine.core.layer.Layer;
import app.engine.core.layer.MapTapItem;

/**
 * Stand-in for the map SDK's map view (no tiles or engine): a plain background on which the
 * overlays' markers and the popup are drawn around the controller's centre at its zoom level
 * (256 * 2^level pixels per 360 degrees). A tap goes to the popup's listener, else to the tapped
 * marker's selectItem, else to every marker overlay's onTap. Built-in + / - buttons zoom through
 * ZoomInListener and ZoomOutListener.
 */
public class MapHostView extends ViewGroup {
    public MapEngine map;
    PopupOverlay popup;
    private final MapController controller;
    private final List<Overlay> overlays = new ArrayList<Overlay>() {
        @Override
        public boolean add(Overlay overlay) {
            super.add(overlay);
            if (overlay instanceof MarkerOverlay) {
                ((MarkerOverlay) overlay).initLayer();
            }
            invalidate();
            return true;
        }
    };
    private final Map<Integer, Layer> layers = new HashMap<Integer, Layer>();
    private final LinearLayout zoomControls;
    private final Button zoomInButton;
    private final Button zoomOutButton;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float notifiedZoom;
    private float downX;
    private float downY;

    public MapHostView(Context context) {
        this(context, null);
    }

    public MapHostView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapHostView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        setBackgroundColor(0xFFEDEAE2);
        map = new MapEngine(new MapStatusListener(this));
        controller = new MapController(this, map);
        MapEngine.ready = true;
        zoomControls = new LinearLayout(context);
        zoomInButton = new Button(context);
        zoomInButton.setText("+");
        zoomOutButton = new Button(context);
        zoomOutButton.setText("-");
        zoomControls.addView(zoomOutButton);
        zoomControls.addView(zoomInButton);
        zoomControls.setVisibility(GONE);
        addView(zoomControls);
    }

    static double pixelsPerDegree(float level) {
        return 256 * Math.pow(2, level) / 360;
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public void setBuiltInZoomControls(boolean on) {
        zoomInButton.setOnClickListener(new ZoomInListener(this));
        zoomOutButton.setOnClickListener(new ZoomOutListener(this));
        zoomControls.setVisibility(on ? VISIBLE : GONE);
    }

    public void zoomIn() {
        controller.setZoom(map.getZoomLevel() + 1);
    }

    public void zoomOut() {
        controller.setZoom(map.getZoomLevel() - 1);
    }

    public void setZoomControlsEnabled(boolean zoomIn, boolean zoomOut) {
        zoomInButton.setEnabled(zoomIn);
        zoomOutButton.setEnabled(zoomOut);
    }

    public void refresh() {
        invalidate();
    }

    public void destroy() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onSaveInstanceState(Bundle state) {
        GeoPoint c = map.getMapStatus().center;
        state.putFloat("map.level", map.getZoomLevel());
        state.putIntArray("map.center", new int[] { c.getLatitudeE6(), c.getLongitudeE6() });
    }

    public void onRestoreInstanceState(Bundle state) {
        int[] c = state.getIntArray("map.center");
        if (c != null) {
            controller.setCenter(new GeoPoint(c[0], c[1]));
            controller.setZoom(state.getFloat("map.level"));
        }
    }

    public void onMapLoaded() {
    }

    public int addLayer(String name) {
        return layers.size() + 1;
    }

    public void setLayer(int id, Layer layer) {
        layers.put(id, layer);
    }

    public static float getNotifiedZoom(MapHostView host) {
        return host.notifiedZoom;
    }

    public static void setNotifiedZoom(MapHostView host, float zoom) {
        host.notifiedZoom = zoom;
    }

    public static MapController getEngineController(MapHostView host) {
        return host.controller;
    }

    public static MapViewListener getMapListener(MapHostView host) {
        return null;
    }

    public static void notifyStatus(MapHostView host, int status) {
    }

    public static void dispatchPointEvent(MapHostView host, int layer, GeoPoint point, int errorCode) {
    }

    public static void dispatchLayerTap(MapHostView host, int layerTag) {
    }

    public static void handleItem(MapHostView host, MapTapItem item, int layerTag) {
    }

    public static void handleItemData(MapHostView host, int id, int layerTag) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = zoomControls.getMeasuredWidth();
        int h = zoomControls.getMeasuredHeight();
        zoomControls.layout(r - l - w, b - t - h, r - l, b - t);
    }

    private float screenX(GeoPoint p) {
        GeoPoint c = map.getMapStatus().center;
        return (float) (getWidth() / 2 + (p.getLongitudeE6() - c.getLongitudeE6()) / 1e6
                * pixelsPerDegree(map.getZoomLevel()));
    }

    private float screenY(GeoPoint p) {
        GeoPoint c = map.getMapStatus().center;
        return (float) (getHeight() / 2 - (p.getLatitudeE6() - c.getLatitudeE6()) / 1e6
                * pixelsPerDegree(map.getZoomLevel()));
    }

    /** Bounds of an item's marker, anchored at its bottom centre. */
    private Rect markerBounds(MarkerOverlay overlay, MapOverlayItem item) {
        Drawable d = markerOf(overlay, item);
        int w = d == null ? 16 : Math.max(1, d.getIntrinsicWidth());
        int h = d == null ? 16 : Math.max(1, d.getIntrinsicHeight());
        int x = Math.round(screenX(item.point));
        int y = Math.round(screenY(item.point));
        return new Rect(x - w / 2, y - h, x - w / 2 + w, y);
    }

    private static Drawable markerOf(MarkerOverlay overlay, MapOverlayItem item) {
        return item.marker != null ? item.marker : overlay.defaultMarker;
    }

    /** Bounds of popup bitmap k: the bitmaps sit side by side, yOffset above the point. */
    private Rect popupBounds(int k) {
        int total = 0;
        for (Bitmap b : popup.bitmaps) {
            total += b.getWidth();
        }
        int left = Math.round(screenX(popup.point)) - total / 2;
        for (int i = 0; i < k; i++) {
            left += popup.bitmaps[i].getWidth();
        }
        int bottom = Math.round(screenY(popup.point)) - popup.yOffset;
        Bitmap b = popup.bitmaps[k];
        return new Rect(left, bottom - b.getHeight(), left + b.getWidth(), bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Overlay overlay : overlays) {
            if (!(overlay instanceof MarkerOverlay)) {
                continue;
            }
            MarkerOverlay markers = (MarkerOverlay) overlay;
            for (MapOverlayItem item : markers.items) {
                Rect r = markerBounds(markers, item);
                Drawable d = markerOf(markers, item);
                if (d != null) {
                    d.setBounds(r);
                    d.draw(canvas);
                } else {
                    paint.setColor(0xFF2E7D32);
                    canvas.drawCircle(r.exactCenterX(), r.exactCenterY(), r.width() / 2f, paint);
                }
            }
        }
        if (popup != null && popup.bitmaps != null) {
            for (int k = 0; k < popup.bitmaps.length; k++) {
                Rect r = popupBounds(k);
                canvas.drawBitmap(popup.bitmaps[k], r.left, r.top, null);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && controller.clickEnabled) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                tap((int) event.getX(), (int) event.getY());
            }
        }
        return true;
    }

    private void tap(int x, int y) {
        if (popup != null && popup.bitmaps != null) {
            for (int k = 0; k < popup.bitmaps.length; k++) {
                if (popupBounds(k).contains(x, y)) {
                    popup.listener.onLocationChanged(k);
                    return;
                }
            }
        }
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (overlays.get(i) instanceof MarkerOverlay) {
                MarkerOverlay markers = (MarkerOverlay) overlays.get(i);
                for (int j = markers.items.size() - 1; j >= 0; j--) {
                    if (markerBounds(markers, markers.items.get(j)).contains(x, y)) {
                        markers.selectItem(j);
                        return;
                    }
                }
            }
        }
        double ppd = pixelsPerDegree(map.getZoomLevel());
        GeoPoint c = map.getMapStatus().center;
        GeoPoint p = new GeoPoint((int) (c.getLatitudeE6() - (y - getHeight() / 2) / ppd * 1e6),
                (int) (c.getLongitudeE6() + (x - getWidth() / 2) / ppd * 1e6));
        for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
            if (overlay instanceof MarkerOverlay) {
                ((MarkerOverlay) overlay).onTap(p, this);
            }
        }
    }
}
