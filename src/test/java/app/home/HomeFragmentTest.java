/*
 * Drives the home screen of MainActivity under Robolectric. Each test stores channels through
 * DataManager, registers the cloud and login service binders, builds and shows the activity, then
 * pumps the main looper until the home tile list ends in its trailing null entry. The tests then
 * click tiles, dots, bars and buttons, and read the started intents, request codes, stored
 * channels and view geometry back from the shadows. show must run before any member of home is
 * read. It must also come after any channel a test stores itself, so that the loader sees that
 * channel.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;

import com.chaoxing.bookshelf.BookShelf;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.document.RssCollectionsInfo;
import com.gartetor.logic.RssCloudService;
import com.gartetor.school.LoginService;
import com.gartetor.ui.CaptureISBNLoading;
import com.gartetor.ui.MainActivity;
import com.gartetor.ui.contentcenter.ContentCenterResourceActivity;
import com.gartetor.widget.PagerIndicators;
import com.gartetor.widget.ScrollPager;
import com.gartetor.zhihuiyixueyuan.R;
import com.google.zxing.client.android.CaptureActivity2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import app.core.data.DataManager;
import app.core.prefs.UserPrefs;
import app.feed.account.db.SchoolDatabase;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * Context passed to the channel store, the prefs and the binding shadows, so all of them work
     * on the same application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by show; tearDown reads null as no activity having been built.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private HomeFragment home;

    /** Stores n channels of type 0 (the first n - 1 plain web channels, the last the book shelf) and shows the host. */
    private void show(int n, int loginRequired) throws Exception {
        for (int i = 0; i < n; i++) {
            RssChannelInfo c = new RssChannelInfo();
            // The last channel carries the book function code. With n = 2, tile 0 is a plain web
            // channel and tile 1 opens the book shelf.
            c.uuid = i == n - 1 ? app.getString(R.string.funcode_book) : "web" + i;
            c.title = "channel " + i;
            c.url = "http://lib.example/" + i;
            c.status = 1;
            // A value of 1 makes each tile ask for login before opening, as the login test relies
            // on.
            c.loginRequired = loginRequired;
            DataManager.getInstance(app).addChannel(c, UserPrefs.getSchoolId(app), UserPrefs.getUserId(app));
        }
        // Bindings are registered before the activity is built, so bindService calls made during
        // setup resolve to these binders.
        bind(RssCloudService.class, Robolectric.setupService(RssCloudService.class).onBind(null));
        bind(LoginService.class, Robolectric.setupService(LoginService.class).onBind(null));
        // visible() attaches the window so views are laid out; the edit-mode test needs real
        // global rectangles.
        controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        activity = controller.get();
        home = activity.home;
        settle();
    }

    /** The home leaves the services and the user session as it does on its own. */
    @After
    public void tearDown() {
        // Stays null when a test fails before show builds the activity.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Runs the main looper until the tiles are loaded (the loader reads the store on another thread). */
    private void settle() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // The loader is done once the list ends in the null entry behind the trailing tile. The
        // loop gives up after 3000 rounds of 10 ms, about 30 s, and then returns without failing.
        for (int i = 0; i < 3000 && (home.channels.isEmpty() || home.channels.get(home.channels.size() - 1) != null); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void bind(Class<?> service, IBinder binder) {
        // Robolectric hands the binder to any bindService call whose intent names this service
        // class.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service),
                new ComponentName(app, service), binder);
    }

    private ShadowActivity host() {
        return shadowOf(activity);
    }

    private int dotColor(PagerIndicators dots, int i) {
        // Each dot paints its state as a plain colour background, so the selected dot is the one
        // whose colour differs from the others.
        return ((ColorDrawable) dots.getChildAt(i).getBackground()).getColor();
    }

    @Test
    public void webResourceChannelWithoutASchemeStoresItsDomain() throws Exception {
        RssChannelInfo c = new RssChannelInfo();
        c.uuid = app.getString(R.string.funcode_webresource);
        c.url = "lib.example/resources";
        c.status = 1;
        DataManager.getInstance(app).addChannel(c, UserPrefs.getSchoolId(app), UserPrefs.getUserId(app));
        // The web-resource channel is stored before show. The list then holds it, the book channel
        // and the trailing null entry: three entries in all.
        show(1, 0);
        assertEquals(3, home.channels.size());
        // The address has no scheme. Its path is dropped and only the host part is saved as the
        // domain of school -1.
        assertEquals("lib.example", SchoolDatabase.getInstance(app).getSchool(-1).domain);
    }

    @Test
    public void storedChannelsShowAsPagedTilesWithDotsThatFollowThePage() throws Exception {
        show(12, 0);
        ScrollPager pager = home.pager;
        PagerIndicators dots = home.indicators;
        // 12 stored channels plus the trailing content-centre tile give 13 children, and
        // getChannel returns null at that trailing position, 12.
        assertEquals(13, pager.getChildCount());
        assertNull(home.getChannel(12));
        // 13 tiles span two pages, and there is one dot per page.
        assertEquals(2, pager.getTotalPage());
        assertEquals(2, dots.getChildCount());
        int selected = dotColor(dots, 0);
        assertTrue(selected != dotColor(dots, 1));

        // Clicking dot 1 moves the pager to screen 1, records page 1 in the fragment and passes
        // the selected colour to that dot.
        dots.getChildAt(1).performClick();
        assertEquals(1, pager.getCurScreen());
        assertEquals(1, home.currentPage);
        assertEquals(selected, dotColor(dots, 1));
        assertTrue(selected != dotColor(dots, 0));
    }

    @Test
    public void tileOpensByFunctionCodeAndTrailingTileOpensContentCentre() throws Exception {
        show(2, 0);
        // With n = 2, child 1 is the book-shelf channel, and its title travels in the title extra.
        home.pager.getChildAt(1).performClick();
        Intent shelf = host().getNextStartedActivity();
        assertEquals(BookShelf.class.getName(), shelf.getComponent().getClassName());
        assertEquals("channel 1", shelf.getStringExtra("title"));

        // Child 2 is the trailing tile, which has no channel behind it.
        home.pager.getChildAt(2).performClick();
        assertEquals(ContentCenterResourceActivity.class.getName(),
                host().getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void channelNeedingLoginWaitsForTheLoginResult() throws Exception {
        UserPrefs.setLoginState(app, UserPrefs.NOT_LOGGED_IN);
        show(1, 1);
        // With the user logged out, the click starts login for result with request code 992 and
        // parks the tile action in pendingAction instead of opening it.
        home.pager.getChildAt(0).performClick();
        ShadowActivity.IntentForResult login = host().getNextStartedActivityForResult();
        assertEquals(992, login.requestCode);
        assertNotNull(home.pendingAction);

        // A RESULT_OK login result replays the parked action, which opens the book shelf, and then
        // clears it.
        host().receiveResult(login.intent, Activity.RESULT_OK, null);
        assertEquals(BookShelf.class.getName(), host().getNextStartedActivity().getComponent().getClassName());
        assertNull(home.pendingAction);
    }

    @Test
    public void editModeDeletesTheTileFromPagerAndStore() throws Exception {
        show(3, 0);
        View tile = home.pager.getChildAt(0);
        // A long click enters edit mode and shows the scan bar; the search panel hides only after
        // its animation, hence the one-second idle.
        tile.performLongClick();
        assertTrue(home.adapter.isEditMode());
        assertEquals(View.VISIBLE, home.scanBar.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, home.searchPanel.getVisibility());
        Rect delete = new Rect();
        assertTrue(home.pager.getChildAt(0).findViewById(R.id.btn_action).getGlobalVisibleRect(delete));
        Rect bar = new Rect();
        Rect dots = new Rect();
        home.scanBar.getGlobalVisibleRect(bar);
        home.indicators.getGlobalVisibleRect(dots);
        // The delete button must sit wholly above the dots, and the dots rest directly on top of
        // the scan bar.
        assertTrue(delete.bottom <= dots.top);
        assertEquals(bar.top, dots.bottom);

        // Deleting tile 0 removes web0 from the store. settle waits for the reload, which leaves
        // web1, the book channel and the trailing tile.
        home.pager.getChildAt(0).findViewById(R.id.btn_action).performClick();
        settle();
        List<RssCollectionsInfo> stored = DataManager.getInstance(app).getChannels(
                UserPrefs.getSchoolId(app), UserPrefs.getUserId(app));
        assertEquals(2, stored.size());
        assertEquals("web1", stored.get(0).uuid);
        assertEquals("web1", home.getChannel(0).getUuid());
        assertEquals(3, home.pager.getChildCount());

        // A click on the scan bar leaves edit mode.
        home.scanBar.performClick();
        assertFalse(home.adapter.isEditMode());
    }

    @Test
    public void scannedIsbnOpensTheLookupAndCheckInCodeAsksForTheShelf() throws Exception {
        UserPrefs.setLoginState(app, UserPrefs.STATUS_LOGGED_IN);
        show(1, 0);
        // The scan button starts the capture screen for result with request code 991.
        activity.findViewById(R.id.btn_scan_isbn).performClick();
        ShadowActivity.IntentForResult scan = host().getNextStartedActivityForResult();
        assertEquals(991, scan.requestCode);
        assertEquals(CaptureActivity2.class.getName(), scan.intent.getComponent().getClassName());

        // A result carrying an ISBN goes to the lookup screen.
        host().receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("CaptureIsbn", "978-7-111-21382-6"));
        Intent lookup = host().getNextStartedActivity();
        assertEquals(CaptureISBNLoading.class.getName(), lookup.getComponent().getClassName());

        // A result starting with BORROWMACHINE: starts a check-in step for result with code 993
        // instead of a lookup.
        host().receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("CaptureIsbn", "BORROWMACHINE:7"));
        ShadowActivity.IntentForResult checkIn = host().getNextStartedActivityForResult();
        assertEquals(993, checkIn.requestCode);
        // Result code 1 from that step raises a dialog. The started-activity queue is cleared so
        // the next read sees only what the positive button opens.
        host().receiveResult(checkIn.intent, 1, null);
        host().clearNextStartedActivities();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BookShelf.class.getName(), host().getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void typedIsbnOpensTheLookup() throws Exception {
        show(1, 0);
        activity.findViewById(R.id.btn_scan_isbn).performClick();
        // An inputIsbn flag of true asks for typed entry, which shows the search layout. Pressing
        // search sends the typed text as the CaptureIsbn extra and hides the layout again.
        host().receiveResult(host().getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("inputIsbn", true));
        assertEquals(View.VISIBLE, home.searchLayout.getVisibility());
        home.isbnInput.setText("7111213829");
        activity.findViewById(R.id.search).performClick();
        Intent lookup = host().getNextStartedActivity();
        assertEquals("7111213829", lookup.getStringExtra("CaptureIsbn"));
        assertEquals(View.GONE, home.searchLayout.getVisibility());
    }

    @Test
    public void homeIconTogglesTheSlidingMenu() throws Exception {
        show(1, 0);
        // The menu view is the first child of the sliding menu; each home-icon click flips it
        // between GONE and VISIBLE.
        View menu = activity.slidingMenu.getChildAt(0);
        assertEquals(View.GONE, menu.getVisibility());
        activity.findViewById(R.id.home_icon).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        activity.findViewById(R.id.home_icon).performClick();
        assertEquals(View.GONE, menu.getVisibility());
    }
}
