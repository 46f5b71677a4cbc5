/*
 * Checks the Logo splash screen. On setup it saves a built-in school with id 6225 to
 * SchoolDatabase, then after a delay starts MainActivity and finishes. A back press during the
 * delay finishes the screen and starts nothing. Advancing the main looper's clock by 3 s runs the
 * delayed step.
 */
package com.gartetor.zhihuiyixueyuan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.feed.account.db.SchoolDatabase;

@RunWith(RobolectricTestRunner.class)
public class LogoTest {

    @Test
    public void startStoresTheBuiltInSchoolThenOpensTheMainScreen() {
        Logo logo = Robolectric.buildActivity(Logo.class).setup().get();
        assertEquals("医学院图书馆", SchoolDatabase.getInstance(logo).getSchool(6225).getName());
        // Nothing has started before the clock moves, so the launch is posted with a delay rather
        // than done in onCreate.
        assertNull(shadowOf(logo).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(logo).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(logo.isFinishing());
    }

    @Test
    public void backDuringTheSplashOpensNothing() {
        Logo logo = Robolectric.buildActivity(Logo.class).setup().get();
        logo.onBackPressed();
        // The delay is still run out, so any launch the back press failed to cancel would show up
        // below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(logo.isFinishing());
        assertNull(shadowOf(logo).getNextStartedActivity());
    }
}
