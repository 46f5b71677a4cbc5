/*
 * Exercises AddRssActivity end to end. StandInServer serves the feeds, and the cloud service
 * binder is registered for binding. Each test types an address, presses add, waits until the add
 * button is clickable again, and checks the last toast, the stored subscriptions and the
 * broadcasts. The success test then hosts a HomeFragment to show that the new channel appears as
 * the first tile and opens its content screen.
 */
package com.gartetor.zhihuiyixueyuan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.core.data.DataManager;
import app.core.prefs.UserPrefs;
import app.feed.ui.HomeFragment;
import host.DeviceServices;
import lib.app.push.PushSession;

import com.gartetor.document.RssChannelInfo;
import com.gartetor.document.RssCollectionsInfo;
import com.gartetor.logic.RssCloudService;
import com.gartetor.ui.rss.RssChannelContentActivity;
import com.gartetor.zhihuiyixueyuan.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AddRssActivityTest {
    /**
     * A feed address without a scheme; the tests show it is still accepted.
     */
    private static final String FEED = "m.library.example/pages/feed.xml";
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<FragmentActivity> homeHost;

    @Before
    public void setUp() {
        // The server is started and the binder registered before any screen opens, so the first
        // bind and request find them.
        StandInServer.start();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RssCloudService.class),
                Robolectric.setupService(RssCloudService.class).onBind(null));
    }

    @After
    public void tearDown() {
        if (homeHost != null) {
            homeHost.pause().stop().destroy();
        }
        PushSession.getInstance().registrationId = null; // the home tab registers for push on start
    }

    private AddRssActivity open(String cataId) {
        // cataId travels as an intent extra; with a null one, the submission fails with the
        // check-error notice.
        return Robolectric.buildActivity(AddRssActivity.class, new Intent().putExtra("cataId", cataId)).setup().get();
    }

    private void type(AddRssActivity activity, String url) {
        ((EditText) activity.findViewById(R.id.etInputUrl)).setText(url);
        activity.findViewById(R.id.btnInputUrl).performClick();
    }

    /** Waits until the screen restores the add button; returns the last toast. */
    private String await(AddRssActivity activity) throws InterruptedException {
        View button = activity.findViewById(R.id.btnInputUrl);
        long end = System.currentTimeMillis() + 10000;
        // Polls every 20 ms for up to 10 s. The asserts then require a clickable button and a
        // hidden progress bar, so a request that never finishes fails here.
        while (!button.isClickable() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(button.isClickable());
        assertEquals(View.GONE, activity.findViewById(R.id.submitProgress).getVisibility());
        return ShadowToast.getTextOfLatestToast();
    }

    private String submit(AddRssActivity activity, String url) throws InterruptedException {
        type(activity, url);
        return await(activity);
    }

    private List<RssCollectionsInfo> subscriptions() {
        return DataManager.getInstance(app).getChannels(UserPrefs.getSchoolId(app), UserPrefs.getUserId(app));
    }

    @Test
    public void goodFeedIsSubscribedOnceThenReportedAsAddedAndOpensFromHome() throws Exception {
        AddRssActivity activity = open("c17");
        type(activity, FEED);
        // While the request is in flight, the button is disabled and the progress bar shows.
        assertFalse(activity.findViewById(R.id.btnInputUrl).isClickable());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.submitProgress).getVisibility());

        assertEquals(app.getString(R.string.add_rss_success), await(activity));
        List<RssCollectionsInfo> channels = subscriptions();
        assertEquals(1, channels.size());
        assertTrue(DataManager.getInstance(app).isSubscribed(channels.get(0).uuid, UserPrefs.getUserId(app), null));
        // A success broadcasts the removal of the static fragment tagged home.
        Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("action_br_remove_static_fragment", broadcast.getAction());
        assertEquals("home", broadcast.getStringExtra("tag"));

        // A second submission of the same address is refused with the already-added notice and
        // adds no row.
        assertEquals(app.getString(R.string.add_rss_already_added), submit(activity, FEED));
        assertEquals(1, subscriptions().size());

        HomeFragment home = HomeFragment.newInstance();
        // The home fragment is hosted after subscribing, so its first grid tile is the new
        // channel, shown with the title the feed serves.
        homeHost = DeviceServices.host(home);
        View tile = HomeFragment.getGridView(home).getChildAt(0);
        assertEquals("医学院新闻", ((TextView) tile.findViewById(R.id.entry_title)).getText().toString());
        tile.performClick();
        Intent opened = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(RssChannelContentActivity.class.getName(), opened.getComponent().getClassName());
        // The click passes the channel as the channelInfo parcelable, which is matched by uuid.
        assertEquals(channels.get(0).uuid, ((RssChannelInfo) opened.getParcelableExtra("channelInfo")).getUuid());
    }

    @Test
    public void feedAddressWithItsOwnQueryIsCheckedAndKeptWhole() throws Exception {
        String feed = "http://m.library.example/pages/feed.xml?from=app&lang=zh";
        assertEquals(app.getString(R.string.add_rss_success), submit(open("c17"), feed));
        // The stored address keeps its scheme and its full query string.
        assertEquals(feed, subscriptions().get(0).url);
    }

    @Test
    public void blankRefusedOrUncataloguedFeedShowsItsNoticeAndSubscribesNothing() throws Exception {
        AddRssActivity activity = open("c17");
        assertEquals(app.getString(R.string.add_rss_input_notice), submit(activity, "  "));
        // An address the server does not have yields a toast that names the missing file.
        assertTrue(submit(activity, "http://m.library.example/pages/none.xml").contains("none.xml"));
        assertEquals(app.getString(R.string.add_rss_check_error), submit(open(null), FEED));
        // None of the three refusals stores a channel or sends a broadcast.
        assertTrue(subscriptions().isEmpty());
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }
}
