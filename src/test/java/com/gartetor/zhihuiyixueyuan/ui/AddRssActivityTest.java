package com.gartetor.zhihuiyixueyuan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import app.core.data.DataManager;
import app.core.prefs.UserPrefs;

import com.gartetor.document.RssCollectionsInfo;
import com.gartetor.logic.RssCloudService;
import com.gartetor.zhihuiyixueyuan.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AddRssActivityTest {
    private static final String FEED = "m.library.example/pages/feed.xml";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StandInServer.start();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RssCloudService.class),
                Robolectric.setupService(RssCloudService.class).onBind(null));
    }

    private AddRssActivity open(String cataId) {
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
    public void goodFeedIsSubscribedOnceThenReportedAsAdded() throws Exception {
        AddRssActivity activity = open("c17");
        type(activity, FEED);
        assertFalse(activity.findViewById(R.id.btnInputUrl).isClickable());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.submitProgress).getVisibility());

        assertEquals(app.getString(R.string.add_rss_success), await(activity));
        List<RssCollectionsInfo> channels = subscriptions();
        assertEquals(1, channels.size());
        assertTrue(DataManager.getInstance(app).isSubscribed(channels.get(0).uuid, UserPrefs.getUserId(app), null));
        Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("action_br_remove_static_fragment", broadcast.getAction());
        assertEquals("home", broadcast.getStringExtra("tag"));

        assertEquals(app.getString(R.string.add_rss_already_added), submit(activity, FEED));
        assertEquals(1, subscriptions().size());
    }

    @Test
    public void blankRefusedOrUncataloguedFeedShowsItsNoticeAndSubscribesNothing() throws Exception {
        AddRssActivity activity = open("c17");
        assertEquals(app.getString(R.string.add_rss_input_notice), submit(activity, "  "));
        assertTrue(submit(activity, "http://m.library.example/pages/none.xml").contains("none.xml"));
        assertEquals(app.getString(R.string.add_rss_check_error), submit(open(null), FEED));
        assertTrue(subscriptions().isEmpty());
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }
}
