/*
 * Robolectric tests for the subscription fragment, which shows a root list of catalogs and pushes
 * one sub-page per catalog onto a page stack inside a gesture layout. Each test hosts the fragment
 * in a bare FragmentActivity through show(), then drives taps, scrolls, swipes and the back path.
 * Catalog pages and covers load off the main thread, so the tests poll with Waits.until. Some
 * tests change the static catalog URL, the reload action or the proxy port. tearDown and a finally
 * block put these back and tear down any hosted home screen, so each test starts from the same
 * state.
 */
package app.contentcenter.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gartetor.document.RssChannelInfo;
import com.gartetor.document.WebViewerParams;
import com.gartetor.logic.RssCloudService;
import com.gartetor.ui.WebAppCommonViewer;
import com.gartetor.ui.rss.RssChannelContentActivity;
import com.gartetor.zhihuiyixueyuan.R;
import com.gartetor.zhihuiyixueyuan.ui.AddRssActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;

import app.core.ApiUrls;
import app.core.data.DataManager;
import app.core.prefs.UserPrefs;
import app.feed.cache.CacheFileUtils;
import app.feed.ui.HomeFragment;
import app.util.IntentActions;
import host.DeviceServices;
import lib.app.push.PushSession;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionFragmentTest {
    /**
     * Saved so tearDown can restore the static catalog URL that emptyRootShowsTheEmptyView
     * replaces.
     */
    private final String catalogUrl = ApiUrls.RSS_CATALOG_URL;
    private final Application app = RuntimeEnvironment.getApplication();
    private FragmentActivity activity;
    private SubscriptionFragment fragment;
    /**
     * Only the test that hosts HomeFragment sets this. When it is non-null, tearDown pauses, stops
     * and destroys that host.
     */
    private ActivityController<FragmentActivity> homeHost;

    @Before
    public void setUp() {
        // The catalog, page and cover requests in these tests are answered by the server started
        // here.
        StandInServer.start();
    }

    @After
    public void tearDown() {
        ApiUrls.RSS_CATALOG_URL = catalogUrl;
        // subPageRefreshAndRootReloadBroadcastTheReload sets its own action, so this is reset
        // after every test.
        IntentActions.ACTION_RELOAD = null;
        if (homeHost != null) {
            homeHost.pause().stop().destroy();
        }
        PushSession.getInstance().registrationId = null; // the home tab registers for push on start
    }

    /**
     * The FrameLayout gets id 1 so the fragment transaction has a container to add into.
     * executePendingTransactions makes the fragment's views exist when show returns, although its
     * rows may still be loading.
     */
    private void show() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        root.setId(1);
        activity.setContentView(root);
        fragment = SubscriptionFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(1, fragment, "subscription").commit();
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    private void showRoot() throws Exception {
        show();
        // The server's root catalog list has four rows. Rows 0 to 2 open sub-pages, and row 3
        // starts the add-RSS screen, which the tests below rely on.
        Waits.until(() -> fragment.channelAdapter.getCount() == 4);
    }

    /** Taps a root row; the sub-page slides in and loads its first page. */
    private SubscriptionFragment.PageState openCatalog(int position, int rows) throws Exception {
        // A null view is enough because only the item-click listener is exercised. The new page is
        // read from the top of the stack at once, before its list has any rows.
        fragment.listView.performItemClick(null, position, position);
        final SubscriptionFragment.PageState page = fragment.getTopPage();
        // rows is the page size the server returns for that catalog: 10 for rows 0 and 1, and 2
        // for row 2. Also waiting for child views lets callers use getChildAt right away.
        Waits.until(() -> page.adapter.getCount() == rows && page.listView.getChildCount() > 0);
        return page;
    }

    private void waitForRoot() throws Exception {
        // Waiting on both counts means the popped page is gone from the stack and also from the
        // view hierarchy.
        Waits.until(() -> fragment.pageStack.size() == 1 && fragment.gestureLayout.getChildCount() == 1);
    }

    /** Lays the list out again after moving to its last row, as a scroll to the bottom does. */
    private static void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 1);
        // setSelection alone does not bind the new rows. Measuring and laying out again at the
        // current size makes the list reach its last row, which the paging test expects to start
        // the next-page load.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    /** Taps the home tile at position; returns the screen it starts. */
    private static Intent tapTile(HomeFragment home, int position) {
        HomeFragment.getGridView(home).getChildAt(position).performClick();
        // getNextStartedActivity removes the intent it returns, so each call yields the screen
        // started by this tap and no earlier one.
        return shadowOf(home.getActivity()).getNextStartedActivity();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rootListsTheServersCatalogs() throws Exception {
        showRoot();
        assertEquals("医学资讯", text(fragment.listView.getChildAt(0), R.id.resourceName));
        assertEquals(View.GONE, fragment.emptyHint.getVisibility());
        assertEquals(View.GONE, fragment.emptyView.getVisibility());
        // The root URL template must carry the user id and the screen density as query parameters.
        // The & on both sides checks that the uid is a whole parameter value.
        assertTrue(fragment.currentPage.urlTemplate.contains("&uid=" + UserPrefs.getUserId(app) + "&"));
        assertTrue(fragment.currentPage.urlTemplate.contains("&dpi=" + app.getResources().getDisplayMetrics().densityDpi));
    }

    @Test
    public void emptyRootShowsTheEmptyView() throws Exception {
        // Points the root at a catalog the server answers with no rows, so the fragment must show
        // the empty view.
        ApiUrls.RSS_CATALOG_URL = "http://m.library.example/cc/cata?id=none&page=p_a_g_e";
        show();
        Waits.until(() -> fragment.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(0, fragment.channelAdapter.getCount());
    }

    @Test
    public void tapOnTheEmptyRootLoadsItAgain() throws Exception {
        // Points the HTTP proxy at a port that was bound and then closed, so the first root load
        // cannot connect and leaves the empty view up. The old port is restored before the tap, so
        // the retry reaches the server.
        String port = System.getProperty("http.proxyPort");
        ServerSocket closed = new ServerSocket(0);
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        closed.close();
        try {
            show();
            Waits.until(() -> fragment.emptyView.getVisibility() == View.VISIBLE);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        fragment.emptyView.performClick();
        // The tap hides the empty view at once, before the reload has finished.
        assertEquals(View.GONE, fragment.emptyView.getVisibility());
        Waits.until(() -> fragment.channelAdapter.getCount() == 4);
    }

    @Test
    public void catalogRowOpensItsSubPage() throws Exception {
        showRoot();
        SubscriptionFragment.PageState page = openCatalog(0, 10);
        assertEquals(2, fragment.pageStack.size());
        assertEquals("医学资讯", page.titleView.getText().toString());
        assertEquals("临床医学动态", text(page.listView.getChildAt(0), R.id.resourceName));
    }

    @Test
    public void addRssCatalogOpensAddRssAndOfflineOpensNothing() throws Exception {
        showRoot();
        ShadowActivity shadow = shadowOf(activity);
        // Row 3 starts the add-RSS screen with its catalog id instead of pushing a sub-page.
        fragment.listView.performItemClick(null, 3, 3);
        Intent started = shadow.getNextStartedActivity();
        assertEquals(AddRssActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("c17", started.getStringExtra("cataId"));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, tapping a catalog row or the add-RSS row only toasts: no page is
        // pushed and no activity is started.
        shadowOf(cm).setActiveNetworkInfo(null);
        fragment.listView.performItemClick(null, 0, 0);
        fragment.listView.performItemClick(null, 3, 3);
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals(1, fragment.pageStack.size());
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void scrollingToTheBottomAppendsTheNextPageUntilTheLast() throws Exception {
        showRoot();
        final SubscriptionFragment.PageState page = openCatalog(0, 10);
        scrollToEnd(page.listView);
        // The load-more footer shows while the second page is fetched and hides once its 2 extra
        // rows arrive, taking 10 rows to 12.
        assertEquals(View.VISIBLE, page.loadMoreLayout.getVisibility());
        Waits.until(() -> page.adapter.getCount() == 12);
        assertEquals(View.GONE, page.loadMoreLayout.getVisibility());

        // Scrolling to the end after the last page must not fetch again: pageIndex stays at 2 and
        // the footer stays hidden.
        scrollToEnd(page.listView);
        assertEquals(2, page.pageIndex);
        assertEquals(View.GONE, page.loadMoreLayout.getVisibility());
    }

    @Test
    public void backButtonSwipeAndDeviceBackLeaveTheSubPage() throws Exception {
        showRoot();
        // Three ways back are checked in turn: the back button, a rightward swipe, and popPage.
        // popPage returns true while a sub-page is open and false at the root.
        openCatalog(0, 10).backButton.performClick();
        waitForRoot();

        openCatalog(0, 10);
        long t = SystemClock.uptimeMillis();
        // A rightward drag from x=20 to x=260 at a fixed y, in 15 ms steps, which the gesture
        // layout must take as a swipe back.
        float[] xs = {20, 120, 220, 260};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < xs.length; i++) {
            fragment.gestureLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 15, actions[i], xs[i], 200, 0));
        }
        waitForRoot();

        openCatalog(0, 10);
        assertTrue(fragment.popPage());
        waitForRoot();
        assertFalse(fragment.popPage());
    }

    @Test
    public void subPageRefreshAndRootReloadBroadcastTheReload() throws Exception {
        // A non-null reload action lets the broadcasts be counted. The sub-page refresh, which
        // also returns to the root, and the root reload button each send one, giving 2.
        IntentActions.ACTION_RELOAD = "test.action.RELOAD";
        showRoot();
        openCatalog(0, 10).refreshButton.performClick();
        waitForRoot();
        fragment.reloadButton.performClick();
        int reloads = 0;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            reloads += "test.action.RELOAD".equals(sent.getAction()) ? 1 : 0;
        }
        assertEquals(2, reloads);
    }

    @Test
    public void rowControlSubscribesAndUnsubscribesAndHomeTilesOpenTheSubscriptions() throws Exception {
        // Binding RssCloudService is routed to this binder, so the fragment's bind succeeds. The
        // listener counts each onUpdated that the subscribe and unsubscribe taps trigger.
        RssCloudService.CloudBinder binder = (RssCloudService.CloudBinder)
                Robolectric.setupService(RssCloudService.class).onBind(null);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RssCloudService.class), binder);
        final int[] updates = {0};
        binder.addListener(new RssCloudService.CloudListener() {
            public void onUpdated() {
                updates[0]++;
            }

            public void onFinished() {
            }
        });
        showRoot();
        final SubscriptionFragment.PageState page = openCatalog(0, 10);
        final File cover = new File(CacheFileUtils.getCoverPath("n01"));
        // Waits for the first row's cover and the bound service, because unsubscribing is expected
        // to delete that cover file.
        Waits.until(() -> cover.exists() && fragment.cloudService != null);
        DataManager store = DataManager.getInstance(app);
        String uid = UserPrefs.getUserId(app);
        String name = UserPrefs.getUserName(app);

        // The subscription is stored at once, as the next assert shows. The row's label changes
        // only after the service reports an update.
        page.listView.getChildAt(0).findViewById(R.id.resourceAction).performClick();
        assertTrue(store.isSubscribed("n01", uid, name));
        Waits.until(() -> updates[0] == 1 && text(page.listView.getChildAt(0), R.id.resourceAction)
                .equals(app.getString(R.string.res_unsubscribe)));

        page.listView.getChildAt(0).findViewById(R.id.resourceAction).performClick();
        assertFalse(store.isSubscribed("n01", uid, name));
        assertFalse(cover.exists());
        Waits.until(() -> updates[0] == 2 && text(page.listView.getChildAt(0), R.id.resourceAction)
                .equals(app.getString(R.string.res_subscribe)));

        page.backButton.performClick();
        waitForRoot();
        // Subscribes to the first row of catalogs 1 and 2, so the home screen hosted next has two
        // tiles: a video channel and a web app.
        openCatalog(1, 10).listView.getChildAt(0).findViewById(R.id.resourceAction).performClick();
        fragment.getTopPage().backButton.performClick();
        waitForRoot();
        openCatalog(2, 2).listView.getChildAt(0).findViewById(R.id.resourceAction).performClick();
        HomeFragment home = HomeFragment.newInstance();
        // Kept in homeHost so tearDown destroys it.
        homeHost = DeviceServices.host(home);
        assertEquals("人体解剖学", text(HomeFragment.getGridView(home).getChildAt(0), R.id.entry_title));
        assertEquals("馆藏查询", text(HomeFragment.getGridView(home).getChildAt(1), R.id.entry_title));
        Intent video = tapTile(home, 0);
        assertEquals(RssChannelContentActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("v01", ((RssChannelInfo) video.getParcelableExtra("channelInfo")).getUuid());
        Intent webApp = tapTile(home, 1);
        assertEquals(WebAppCommonViewer.class.getName(), webApp.getComponent().getClassName());
        assertEquals("http://m.library.example/pages/collection.html",
                ((WebViewerParams) webApp.getParcelableExtra("webViewerParams")).getUrl());
    }

    @Test
    public void channelRowOpensTheChannelAndMarksItAddedOnReturn() throws Exception {
        showRoot();
        final SubscriptionFragment.PageState page = openCatalog(0, 10);
        page.listView.performItemClick(null, 1, 1);
        // The channel is started for a result, and its intent carries the row's channel and the
        // catalog id c1.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("n02", ((RssChannelInfo) started.getParcelableExtra("channelInfo")).getUuid());
        assertEquals("c1", started.getStringExtra("cataId"));

        RssChannelContentActivity channel =
                Robolectric.buildActivity(RssChannelContentActivity.class, started).setup().get();
        ((ViewGroup) channel.findViewById(android.R.id.content)).getChildAt(1).performClick();
        shadowOf(activity).receiveResult(started, shadowOf(channel).getResultCode(), shadowOf(channel).getResultIntent());
        assertEquals(2, ((RssChannelInfo) page.adapter.getItem(1)).addState);
        Waits.until(() -> text(page.listView.getChildAt(1), R.id.resourceAction)
                .equals(app.getString(R.string.res_unsubscribe)));
    }

    @Test
    public void rowCoverIsDownloadedSavedAndShown() throws Exception {
        showRoot();
        final SubscriptionFragment.PageState page = openCatalog(0, 10);
        Waits.until(() -> new File(CacheFileUtils.getCoverPath("n01")).exists());
        // The cover counts as shown only once the drawable no longer comes from the placeholder
        // resource.
        Waits.until(() -> shadowOf(((ImageView) page.listView.getChildAt(0).findViewById(R.id.resourceCover))
                .getDrawable()).getCreatedFromResId() != R.drawable.cover_placeholder);
    }
}
