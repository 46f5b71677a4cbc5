/*
 * Checks the three ways out of LoginActivity: logging in with a user name, refusal of a blank
 * name, and leaving by cancel or back. A good name finishes with RESULT_OK, stores the logged-in
 * state and name in UserPrefs and broadcasts completion. The other two ways leave the state alone
 * or finish with no result.
 */
package com.gartetor.zhihuiyixueyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import app.core.prefs.UserPrefs;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void aUserNameLogsInAndTellsTheApp() {
        LoginActivity activity = open();
        activity.userText.setText("reader1");
        // login reads the name field; idling the main looper lets its stored state, result and
        // broadcast take effect before the asserts.
        activity.login();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(UserPrefs.STATUS_LOGGED_IN, UserPrefs.getLoginState(activity));
        assertEquals("reader1", UserPrefs.getUserName(activity));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The login-completed broadcast must be the newest one sent.
        assertEquals("action_br_login_completed", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void anEmptyNameIsRefused() {
        LoginActivity activity = open();
        // A name of spaces only counts as empty: the screen stays open and the state stays logged
        // out.
        activity.userText.setText("  ");
        activity.login();

        assertFalse(activity.isFinishing());
        assertEquals(UserPrefs.NOT_LOGGED_IN, UserPrefs.getLoginState(activity));
    }

    @Test
    public void cancelAndBackCloseWithTheLoginExitAndNoResult() {
        LoginActivity activity = open();
        // Cancel finishes with RESULT_CANCELED and the scale_small_in and top_out transition. Back
        // is checked on a second instance and gives the same result code.
        activity.cancelLogin();
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadow.getResultCode());
        assertEquals(R.anim.scale_small_in, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.top_out, shadow.getPendingTransitionExitAnimationResourceId());

        LoginActivity second = open();
        second.onBackPressed();
        assertTrue(second.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(second).getResultCode());
    }
}
