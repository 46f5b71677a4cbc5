/*
 * Listens to the accelerometer from onResume until onPause, through a listener built in onCreate
 * alongside a vibrator, a timeout runnable and the two button listeners. Static getters give these
 * listener, handler and runnable classes the sensor manager, vibrator, flipper and handler they
 * need. showWebPage puts a new web fragment for the shake address into the web container,
 * replacing the old one, and registerShakeSensor lets them listen again. Pausing and destroying
 * both cancel the pending timeout.
 */
package com.gartetor.zhihuiyixueyuan.ui;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.widget.ViewFlipper;

import app.core.ApiUrls;
import app.feed.ui.ShakeCloseListener;
import app.feed.ui.ShakeHandler;
import app.feed.ui.ShakeRunnable;
import app.feed.ui.ShakeSensorListener;
import app.feed.ui.ShakeSettingsClickListener;
import app.feed.ui.WebMapFragment;

import com.gartetor.document.WebViewerParams;
import com.gartetor.zhihuiyixueyuan.R;

/**
 * Shake the phone: a strong enough shake vibrates and opens the shake page in a web view. The
 * sensor is listened to again two seconds after each page.
 */
public class ShakeActivity extends FragmentActivity {
	public Handler shakeHandler = new ShakeHandler(this);
	private SensorManager sensorManager;
	private SensorEventListener shakeListener;
	private Vibrator vibrator;
	private ViewFlipper viewFlipper;
	private Runnable timeoutRunnable;
	private WebMapFragment webFragment;

	public static SensorManager getSensorManager(ShakeActivity activity) {
		return activity.sensorManager;
	}

	public static SensorEventListener getShakeListener(ShakeActivity activity) {
		return activity.shakeListener;
	}

	public static Vibrator getVibrator(ShakeActivity activity) {
		return activity.vibrator;
	}

	public static ViewFlipper getViewFlipper(ShakeActivity activity) {
		return activity.viewFlipper;
	}

	public static Handler getShakeHandler(ShakeActivity activity) {
		return activity.shakeHandler;
	}

	public static Runnable getTimeoutRunnable(ShakeActivity activity) {
		return activity.timeoutRunnable;
	}

	public static WebMapFragment getWebFragment(ShakeActivity activity) {
		return activity.webFragment;
	}

	/** A new page in the flipper's web container, replacing the previous one. */
	public static void showWebPage(ShakeActivity activity) {
		WebViewerParams params = new WebViewerParams();
		params.setUrl(ApiUrls.SHAKE_URL);
		params.setTitle(activity.getString(R.string.shake_title));
		activity.webFragment = WebMapFragment.newInstance(params);
		// commitAllowingStateLoss lets the replace go through even after the activity has saved
		// its state, which would make commit throw. The change can then be missing if the activity
		// is restored.
		activity.getSupportFragmentManager().beginTransaction().replace(R.id.webContainer, activity.webFragment).commitAllowingStateLoss();
	}

	public static void registerShakeSensor(ShakeActivity activity) {
		// Listens to the default accelerometer at the normal delay. Repeated calls re-register the
		// same listener object.
		activity.sensorManager.registerListener(activity.shakeListener, activity.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shake);
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		shakeListener = new ShakeSensorListener(this);
		timeoutRunnable = new ShakeRunnable(this);
		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		findViewById(R.id.btnBack).setOnClickListener(new ShakeCloseListener(this));
		findViewById(R.id.btn_shake_settings).setOnClickListener(new ShakeSettingsClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerShakeSensor(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the sensor and cancels any posted timeout while the screen is not in front, so
		// neither runs in the background.
		sensorManager.unregisterListener(shakeListener);
		shakeHandler.removeCallbacks(timeoutRunnable);
	}

	@Override
	protected void onDestroy() {
		// Removed again here so that no timeout posted after the last pause can run once the
		// activity is gone.
		shakeHandler.removeCallbacks(timeoutRunnable);
		super.onDestroy();
	}
}
