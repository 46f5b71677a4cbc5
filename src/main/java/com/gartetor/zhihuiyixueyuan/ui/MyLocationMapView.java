/*
 * Passes each of the three standard view constructors straight to MapHostView, so the view can be
 * built in code or inflated from a layout, with or without a style.
 */
package com.gartetor.zhihuiyixueyuan.ui;

import android.content.Context;
import android.util.AttributeSet;

import app.map.overlay.MapHostView;

/** The map view of the library map screen (R.id.BMapView). */
public class MyLocationMapView extends MapHostView {
	public MyLocationMapView(Context context) {
		super(context);
	}

	public MyLocationMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyLocationMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
