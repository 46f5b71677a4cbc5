/*
 * Exercises MainActivity's tab host: tab buttons, the shared fragment list from getFragments(),
 * broadcasts that switch tabs or drop cached fragments, the unread-count hint and back handling.
 * DeviceServices.bindAll runs before each test, and tests that need network answers also start
 * StandInServer. shown() finds the single fragment whose page is visible in fragment_container.
 * waitFor() alternates idling and sleeping until an asynchronous condition holds. Each test's
 * activity is destroyed afterwards through the saved controller.
 */
package com.gartetor.zhihuiyixueyuan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.gartetor.zhihuiyixueyuan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import app.contentcenter.subscription.SubscriptionFragment;
import app.core.prefs.UserPrefs;
import app.feed.ui.ChannelSearchFragment;
import app.feed.ui.HomeFragment;
import app.feed.ui.PersonalCenterFragment;
import host.DeviceServices;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;

    @Before
    public void startServices() throws Exception {
        DeviceServices.bindAll();
    }

    private MainActivity open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The tab fragment whose page is in the container and visible. */
    private static Fragment shown(MainActivity activity) {
        // Returns null when no page is visible; the assertNull in the loop fails if two pages are
        // visible at once.
        Fragment shown = null;
        for (Fragment f : MainActivity.getFragments()) {
            View page = f.getView();
            if (page != null && page.getParent() == activity.findViewById(R.id.fragment_container)
                    && page.getVisibility() == View.VISIBLE) {
                assertNull(shown);
                shown = f;
            }
        }
        return shown;
    }

    @After
    public void close() {
        // A new test instance is made per test, so controller is null when open() was never
        // reached.
        if (controller != null) {
            controller.destroy();
        }
    }

    @Test
    public void eachTabShowsItsFragment() {
        MainActivity activity = open();
        assertTrue(shown(activity) instanceof HomeFragment);
        assertTrue(activity.homeTab.isChecked());

        activity.searchTab.performClick();
        idle();
        assertTrue(shown(activity) instanceof ChannelSearchFragment);
        assertTrue(activity.searchTab.isChecked());
        assertFalse(activity.homeTab.isChecked());
        assertEquals(activity.getResources().getColor(R.color.tab_text_checked), activity.searchTab.label.getCurrentTextColor());

        // Clicking the current tab again keeps the same instance, and leaving the tab and coming
        // back reuses it, so tab fragments are cached, not rebuilt.
        Fragment search = shown(activity);
        activity.searchTab.performClick();
        idle();
        assertSame(search, shown(activity));

        activity.subscriptionTab.performClick();
        idle();
        assertTrue(shown(activity) instanceof SubscriptionFragment);
        activity.searchTab.performClick();
        idle();
        assertSame(search, shown(activity));

        activity.personalTab.performClick();
        idle();
        assertTrue(shown(activity) instanceof PersonalCenterFragment);
    }

    @Test
    public void broadcastsSwitchTabsAndDropCachedFragments() throws Exception {
        StandInServer.start();
        MainActivity activity = open();
        // An alert dialog appears a while after opening. Its neutral button closes it before the
        // broadcasts are sent.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Fragment home = shown(activity);
        activity.sendBroadcast(new Intent("action_br_switch_to_search"));
        idle();
        Fragment search = shown(activity);
        assertTrue(search instanceof ChannelSearchFragment);

        activity.sendBroadcast(new Intent("action_br_switch_to_home"));
        idle();
        // The sleep between idles gives delayed work from the home switch time to run, so the
        // dialog count shows no second dialog appeared.
        Thread.sleep(1000);
        idle();
        assertSame(home, shown(activity));
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size());

        // Removing the "search" tag drops the cached fragment. The next search tab click builds a
        // new instance, and the old one is no longer added.
        activity.sendBroadcast(new Intent("action_br_remove_static_fragment").putExtra("tag", "search"));
        idle();
        assertNull(MainActivity.getFragmentByTag(activity, "search"));
        activity.searchTab.performClick();
        idle();
        assertNotSame(search, shown(activity));
        assertFalse(search.isAdded());
    }

    @Test
    public void forwardToTheContentCentreNeedsANetworkOrACachedPage() {
        MainActivity activity = open();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The real NetworkInfo is saved first so it can be put back. Without a network the forward
        // broadcast only toasts and home stays shown.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent("action_br_forward_ContentCenterResourceFragment"));
        idle();
        assertTrue(shown(activity) instanceof HomeFragment);
        assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());

        shadowOf(cm).setActiveNetworkInfo(online);
        activity.sendBroadcast(new Intent("action_br_forward_ContentCenterResourceFragment"));
        idle();
        assertTrue(shown(activity) instanceof SubscriptionFragment);
        assertTrue(activity.subscriptionTab.isChecked());
        assertFalse(activity.homeTab.isChecked());
    }

    @Test
    public void loginCompletedShowsTheUnreadCountAndTellsThePersonalCentre() throws Exception {
        StandInServer.start();
        MainActivity activity = open();
        UserPrefs.setUserId(activity, "reader");
        UserPrefs.setLoginState(activity, UserPrefs.STATUS_LOGGED_IN);
        activity.sendBroadcast(new Intent("action_br_login_completed"));
        // The login broadcast loads counts asynchronously: the hint reads "99" while the stored
        // message count is 3, and the last broadcast sent is ACTION_REFRESH_UNREAD_HINT.
        waitFor(() -> activity.personalTab.hintButton.getVisibility() == View.VISIBLE);
        assertEquals("99", activity.personalTab.hintButton.getText().toString());
        assertEquals(3, UserPrefs.getMessageCount(activity));
        List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
        assertEquals(MainActivity.ACTION_REFRESH_UNREAD_HINT, sent.get(sent.size() - 1).getAction());

        UserPrefs.setLoginState(activity, UserPrefs.NOT_LOGGED_IN);
        // Called directly after logging out, the load finishes before the next line, hiding the
        // hint and zeroing the stored count.
        activity.loadUnreadCounts();
        assertEquals(View.GONE, activity.personalTab.hintButton.getVisibility());
        assertEquals(0, UserPrefs.getMessageCount(activity));
    }

    @Test
    public void aScanResultReachesTheHomeTab() {
        MainActivity activity = open();
        HomeFragment home = (HomeFragment) shown(activity);
        // Request code 991 with inputIsbn true makes the home fragment show its search bar.
        activity.onActivityResult(991, Activity.RESULT_OK, new Intent().putExtra("inputIsbn", true));
        assertEquals(View.VISIBLE, home.searchBar.getVisibility());
    }

    @Test
    public void backPopsAContentCentreSubPageFirst() throws Exception {
        StandInServer.start();
        MainActivity activity = open();
        activity.subscriptionTab.performClick();
        idle();
        SubscriptionFragment centre = (SubscriptionFragment) shown(activity);
        waitFor(() -> centre.channelAdapter.getCount() > 0);
        // Clicking the first channel pushes a second page onto pageStack. Back then pops that page
        // rather than showing the exit toast, so no toast appears at all.
        centre.listView.performItemClick(null, 0, 0);
        waitFor(() -> centre.pageStack.size() == 2);

        activity.onBackPressed();
        waitFor(() -> centre.pageStack.size() == 1);
        assertFalse(activity.isFinishing());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 2000 passes of 10 ms, about 20 s. The final assertTrue turns a timeout into a
        // test failure.
        for (int i = 0; i < 2000 && !condition.call(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    @Test
    public void backAsksOnceThenClosesWithinTwoSeconds() throws Exception {
        MainActivity activity = open();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());

        // 2300 ms is past the two-second window, so the next back counts as a first press again
        // and only the one after it finishes.
        Thread.sleep(2300);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
