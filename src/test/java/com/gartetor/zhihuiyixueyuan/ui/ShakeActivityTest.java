/*
 * Drives ShakeActivity under Robolectric by feeding it synthetic accelerometer readings and
 * clicking its buttons. It then checks the vibration, the flipper page, the URL loaded in the web
 * fragment, whether the shake listener is registered, and the intents the activity starts. setUp
 * creates the activity, adds a shadow accelerometer, and only then starts and resumes it. Every
 * test expects the shake listener to be registered once that is done. tearDown clears the static
 * settings action so a value set by one test does not carry into the next.
 */
package com.gartetor.zhihuiyixueyuan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.Vibrator;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

import app.core.ApiUrls;
import app.util.IntentActions;

import com.gartetor.zhihuiyixueyuan.R;

@RunWith(RobolectricTestRunner.class)
public class ShakeActivityTest {
    private ShakeActivity activity;
    private SensorManager sensors;
    private Sensor accelerometer;

    @Before
    public void setUp() {
        ActivityController<ShakeActivity> controller = Robolectric.buildActivity(ShakeActivity.class).create();
        activity = controller.get();
        // The sensor manager is taken from the activity itself, so its shadow is the one the
        // activity registers its listener with.
        sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        controller.start().resume().visible();
    }

    @After
    public void tearDown() {
        IntentActions.settingsAction = null;
    }

    /**
     * Sends one reading with the given x, 9.8 on y and 0 on z to every registered listener. It
     * then drains the main looper so work the listener posted has run before the caller asserts.
     * The tests use x = 25 as a shake that triggers and x = -18 as one that must be ignored.
     */
    private void shake(float x) {
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {x, 9.8f, 0}).build());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private WebView webView() {
        // Only usable after a shake has shown the web fragment: before that, getWebFragment
        // returns null, as smallReadingDoesNothing asserts, and this call would fail.
        return (WebView) ShakeActivity.getWebFragment(activity).getView().findViewById(R.id.webView);
    }

    @Test
    public void strongShakeVibratesShowsTheShakePageAndListensAgainAfterTwoSeconds() {
        shake(25f);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
        assertEquals(1, ShakeActivity.getViewFlipper(activity).getDisplayedChild());
        assertEquals(ApiUrls.SHAKE_URL, shadowOf(webView()).getLastLoadedUrl());
        // Right after a shake the listener is unregistered, so further readings are not delivered;
        // advancing virtual time by 2000 ms registers it again.
        assertFalse(shadowOf(sensors).hasListener(ShakeActivity.getShakeListener(activity)));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(shadowOf(sensors).hasListener(ShakeActivity.getShakeListener(activity)));
    }

    @Test
    public void smallReadingDoesNothing() {
        shake(-18f);
        assertEquals(0, ShakeActivity.getViewFlipper(activity).getDisplayedChild());
        assertNull(ShakeActivity.getWebFragment(activity));
        assertTrue(shadowOf(sensors).hasListener(ShakeActivity.getShakeListener(activity)));
    }

    @Test
    public void closeWalksBackThroughThePagesThenFinishes() {
        shake(25f);
        // With history available, the first click goes back inside the WebView and does not finish
        // the activity. With none, the second click finishes it.
        shadowOf(webView()).setCanGoBack(true);
        activity.findViewById(R.id.btnBack).performClick();
        assertFalse(activity.isFinishing());
        assertEquals(1, shadowOf(webView()).getGoBackInvocations());

        shadowOf(webView()).setCanGoBack(false);
        activity.findViewById(R.id.btnBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsOpensTheSettingsScreenWhenOneIsSet() {
        // While the static action is null the click starts nothing. Once it is set, the started
        // intent carries exactly that action.
        activity.findViewById(R.id.btn_shake_settings).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        IntentActions.settingsAction = "com.gartetor.action.SETTINGS";
        activity.findViewById(R.id.btn_shake_settings).performClick();
        assertEquals("com.gartetor.action.SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
    }
}
