/*
 * Exercises FloorGuideActivity under Robolectric by opening it with a WebViewerParams extra that
 * points its web view at GUIDE, with StandInServer started before each test. The tests drive the
 * screen through open() and tapMap(). tapMap() clicks the guide button, then pumps the main looper
 * until the loading view is hidden again. The first test checks the LibraryMapActivity intent, a
 * repeat tap, and back navigation through web history. The second test points the HTTP proxy at a
 * dead port to reach the failure path.
 */
package com.gartetor.zhihuiyixueyuan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.gartetor.document.WebViewerParams;
import com.gartetor.zhihuiyixueyuan.R;
import com.gartetor.zhihuiyixueyuan.document.OpenMapParams;

import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FloorGuideActivityTest {
    private static final String GUIDE = "http://m.library.example/pages/map.html";

    @Before
    public void setUp() {
        StandInServer.start();
    }

    /**
     * setup() takes the activity through create, start and resume, so the web view has already
     * been told to load GUIDE when this returns.
     */
    private FloorGuideActivity open() {
        WebViewerParams params = new WebViewerParams();
        params.setUseCustomViewer(true);
        params.setUrl(GUIDE);
        params.setTitle("楼层导览");
        return Robolectric.buildActivity(FloorGuideActivity.class, new Intent().putExtra("webViewerParams", params))
                .setup().get();
    }

    /** Taps the map button and waits until the loading view is gone again. */
    private void tapMap(FloorGuideActivity activity) throws InterruptedException {
        activity.findViewById(R.id.btnGuide).performClick();
        // The loop runs at least once and ends when rlLoading stops being VISIBLE or after 10000
        // ms, so a lookup that never answers fails the later assertions instead of hanging. The 20
        // ms sleeps give background work time to post its result to the main looper.
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (activity.findViewById(R.id.rlLoading).getVisibility() == View.VISIBLE && System.currentTimeMillis() < end);
    }

    @Test
    public void guideLoadsMapButtonOpensTheNearestLibraryOnceAndBackWalksHistory() throws Exception {
        FloorGuideActivity activity = open();
        WebView web = (WebView) activity.findViewById(R.id.webView);
        // The shadow records the last URL handed to loadUrl, so this shows the params' URL was
        // loaded.
        assertEquals(GUIDE, shadowOf(web).getLastLoadedUrl());

        tapMap(activity);
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(LibraryMapActivity.class.getName(), map.getComponent().getClassName());
        OpenMapParams place = map.getParcelableExtra("OpenMapParams");
        assertEquals("医学院图书馆", place.getName());
        // With a 1e-9 delta the longitude must survive the parcel essentially unchanged.
        assertEquals(113.265, place.getLongitude(), 1e-9);

        // The second tap leaves the loading view GONE, yet idling still starts another map intent
        // for the same place, so no second loading phase is expected.
        activity.findViewById(R.id.btnGuide).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.rlLoading).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("医学院图书馆", ((OpenMapParams) shadowOf(activity).getNextStartedActivity()
                .getParcelableExtra("OpenMapParams")).getName());

        // Two history entries make going back possible, so the btnMap click must call goBack
        // exactly once and leave the activity running.
        shadowOf(web).pushEntryToHistory(GUIDE);
        shadowOf(web).pushEntryToHistory(GUIDE + "#2");
        activity.findViewById(R.id.btnMap).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void noAnswerShowsTheFailureToastAndNoParamsBackCloses() throws Exception {
        FloorGuideActivity activity = open();
        // The old proxy port is restored in the finally block so later tests in the same JVM are
        // not sent to the dead port.
        String port = System.getProperty("http.proxyPort");
        // Binding port 0 picks a free port, and closing the socket leaves nothing listening there,
        // so requests through the proxy are refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        try {
            tapMap(activity);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        assertEquals("获取坐标失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Built with no intent extras, so there are no WebViewerParams; back must then finish the
        // activity.
        FloorGuideActivity empty = Robolectric.buildActivity(FloorGuideActivity.class).setup().get();
        empty.onBackPressed();
        assertTrue(empty.isFinishing());
    }
}
