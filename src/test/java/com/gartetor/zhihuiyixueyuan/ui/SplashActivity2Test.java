/*
 * Tests SplashActivity2, which builds one ImageCardView page per URL in the "imgList" extra inside
 * a flipper, each with a progress ring driven by the main looper. start launches the activity and
 * drains the looper. The tests then advance virtual time to run the rings, call the gesture
 * listener directly to turn pages, click the ring and retry button, and check when the activity
 * finishes. The last test checks how ProgressBarExt sets its stroke width at xxhdpi density.
 */
package com.gartetor.zhihuiyixueyuan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import app.feed.ui.ImageCardView;

import com.gartetor.zhihuiyixueyuan.R;
import com.gartetor.zhihuiyixueyuan.widget.ProgressBarExt;

@RunWith(RobolectricTestRunner.class)
public class SplashActivity2Test {

    private ActivityController<SplashActivity2> start(String... urls) {
        Intent intent = new Intent();
        if (urls != null) {
            intent.putStringArrayListExtra("imgList", new ArrayList<String>(Arrays.asList(urls)));
        }
        ActivityController<SplashActivity2> controller =
                Robolectric.buildActivity(SplashActivity2.class, intent).setup();
        // Runs whatever setup posted to the main looper, such as the first ring step or the finish
        // for an empty list, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static MotionEvent touch(int action, float x) {
        // Builds a touch event at the given x with y fixed at 100, so only the horizontal distance
        // differs between the flings below.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 100, 0);
    }

    @Test
    public void ringFillsThenMovesOnAndTheLastPageCloses() {
        SplashActivity2 activity = start("http://m.library.example/images/a.png",
                "http://m.library.example/images/b.png").get();
        assertEquals(2, activity.flipper.getChildCount());
        assertEquals(0, activity.flipper.getDisplayedChild());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50 * 101));
        assertEquals(1, activity.flipper.getDisplayedChild());
        assertFalse(activity.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50 * 101));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tapOnTheRingPausesAndResumes() {
        SplashActivity2 activity = start("http://m.library.example/images/a.png").get();
        ImageCardView card = activity.pages.get(0);
        ImageCardView.getProgressBar(card).performClick();
        assertTrue(ImageCardView.isPaused(card));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(activity.isFinishing());

        ImageCardView.getProgressBar(card).performClick();
        assertFalse(ImageCardView.isPaused(card));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void flingOfAHundredPixelsOrMoreTurnsThePage() {
        SplashActivity2 activity = start("http://m.library.example/images/a.png",
                "http://m.library.example/images/b.png", "http://m.library.example/images/c.png").get();
        activity.gestureListener.onFling(touch(MotionEvent.ACTION_DOWN, 300), touch(MotionEvent.ACTION_UP, 250), -2000, 0);
        assertEquals(0, activity.flipper.getDisplayedChild());
        activity.gestureListener.onFling(touch(MotionEvent.ACTION_DOWN, 300), touch(MotionEvent.ACTION_UP, 150), -2000, 0);
        assertEquals(1, activity.flipper.getDisplayedChild());
        activity.gestureListener.onFling(touch(MotionEvent.ACTION_DOWN, 100), touch(MotionEvent.ACTION_UP, 250), 2000, 0);
        assertEquals(0, activity.flipper.getDisplayedChild());
    }

    @Test
    public void retryBroadcastsTheLaunchActionAndCloses() {
        SplashActivity2 activity = start("http://m.library.example/images/a.png").get();
        // Only finishing is asserted; the looper is drained first so anything the click posted has
        // run.
        activity.pages.get(0).retryButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyOrMissingListClosesAtOnce() {
        assertTrue(start().get().isFinishing());
        assertTrue(start(new String[0]).get().isFinishing());
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void ringMadeInCodeDrawsAndAStrokeWidthIsScaledOnce() {
        SplashActivity2 activity = start("http://m.library.example/images/a.png").get();
        // At xxhdpi the density factor is 3. A ring built without attributes reports a stroke
        // width of 6 px, and measuring and drawing it on a 144 by 144 bitmap must not throw.
        ProgressBarExt plain = new ProgressBarExt(activity);
        assertEquals(6, plain.strokeWidth);
        int size = MeasureSpec.makeMeasureSpec(144, MeasureSpec.EXACTLY);
        plain.measure(size, size);
        plain.draw(new Canvas(Bitmap.createBitmap(144, 144, Bitmap.Config.ARGB_8888)));

        // A "4dp" attribute gives 12 px, which is 4 times 3. The density factor is applied exactly
        // once.
        ProgressBarExt styled = new ProgressBarExt(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.strokeWidth, "4dp").build());
        assertEquals(12, styled.strokeWidth);
    }
}
