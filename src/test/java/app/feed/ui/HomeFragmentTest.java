/*
 * Drives HomeFragment inside a bare FragmentActivity under Robolectric and checks its grid of
 * channel tiles, its title, its scan and ISBN bars and its version check. Each test seeds state
 * through DataManager, UserPrefs or SchoolDatabase, then calls start(), which builds the activity,
 * adds the fragment and idles the main looper. Tests then act on tiles looked up by channel id and
 * read launches back from the shadow activity's queue. setUp runs AsyncTask background work inline
 * and binds the cloud and login services. tearDown destroys the activity and resets the static
 * flag and push id that tests change.
 */
package app.feed.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.core.data.DataManager;
import app.core.prefs.UserPrefs;
import app.feed.account.db.SchoolDatabase;
import app.feed.cache.CacheFileUtils;
import app.main.AppFlags;
import app.main.data.AppPrefs;
import lib.app.update.ApkConfig;
import server.StandInServer;

import com.chaoxing.bookshelf.BookShelf;
import com.chaoxing.document.Global;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.document.RssCollectionsInfo;
import com.gartetor.document.WebViewerParams;
import com.gartetor.logic.RssCloudService;
import com.gartetor.messagecenter.MessageCenterActivity;
import com.gartetor.school.LoginService;
import com.gartetor.school.document.SchoolInfo;
import com.gartetor.ui.CaptureISBNLoading;
import com.gartetor.ui.MyVideos;
import com.gartetor.ui.WebAppCommonViewer;
import com.gartetor.ui.WebAppViewerActivity;
import com.gartetor.ui.rss.RssChannelContentActivity;
import com.gartetor.zhihuiyixueyuan.R;
import com.gartetor.zhihuiyixueyuan.ui.FloorGuideActivity;
import com.gartetor.zhihuiyixueyuan.ui.ShakeActivity;
import com.gartetor.zhihuiyixueyuan.ui.WebAppViewerZSActivity;
import com.gartetor.zhihuiyixueyuan.widget.StaggeredGridView;
import com.google.zxing.client.android.CaptureActivity2;

/** The home tab, shown in a plain FragmentActivity as its host would show it. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private Application app;
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity activity;
    private HomeFragment home;
    /**
     * Binder of the RssCloudService set up in setUp; one test adds a channel through it to check
     * that the grid follows cloud changes.
     */
    private RssCloudService.CloudBinder cloud;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Static flag, so it would carry into later tests; it is turned off here and set back to
        // true in tearDown.
        AppFlags.loadOnStart = false;
        // Runs each AsyncTask's background part on the calling thread; its result callbacks still
        // wait on the paused main looper, which idle() drains.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Registered before any activity starts, so a bindService naming either class gets these
        // binders.
        cloud = (RssCloudService.CloudBinder) bind(RssCloudService.class);
        bind(LoginService.class);
    }

    @After
    public void tearDown() {
        // Null when a test failed before reaching start().
        if (controller != null) {
            // Walks the activity through its remaining lifecycle so it does not outlive the test.
            controller.pause().stop().destroy();
        }
        // Shared state that the sign-in events and the flag change.
        lib.app.push.PushSession.getInstance().registrationId = null;
        AppFlags.loadOnStart = true;
    }

    /**
     * Creates the service through its lifecycle, takes the binder from onBind(null) and registers
     * it with the shadow application for an Intent naming this class. The binder is returned so
     * the caller can cast it to its concrete type.
     */
    private Object bind(Class<? extends Service> type) {
        android.os.IBinder binder = Robolectric.setupService(type).onBind(null);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, type), new ComponentName(app, type), binder);
        return binder;
    }

    /**
     * Builds an open channel (status 1) whose name is its id, whose title is "T-" plus the id and
     * whose url is a page named after the id. A null id gives a null uuid and name and the title
     * "T-null".
     */
    static RssChannelInfo channel(String id, int type) {
        RssChannelInfo c = new RssChannelInfo();
        c.uuid = id;
        c.channelName = id;
        c.title = "T-" + id;
        c.url = "http://m.library.example/pages/" + id + ".html";
        c.resourceType = type;
        c.status = 1;
        return c;
    }

    /**
     * Saves under the school and user that UserPrefs holds at call time, so any setSchoolId meant
     * to own the channel must come first.
     */
    private void store(RssChannelInfo c) {
        DataManager.getInstance(app).addChannel(c, UserPrefs.getSchoolId(app), UserPrefs.getUserId(app));
    }

    /**
     * Moves the paused main looper's clock 100 ms ahead, running posted work and anything delayed
     * up to that point; longer delays stay queued.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * The add is committed and executed at once, so the fragment's view exists before idle() runs
     * the work it posts.
     */
    private void start() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
        home = HomeFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home, "home").commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        idle();
    }

    private StaggeredGridView grid() {
        return HomeFragment.getGridView(home);
    }

    /**
     * Maps a uuid to the grid child at the same index in visibleChannels; a null id matches the
     * null entry used for the add tile. This assumes one child per visible entry, in order. Throws
     * AssertionError when nothing matches.
     */
    private View tile(String id) {
        for (int i = 0; i < home.visibleChannels.size(); i++) {
            RssChannelInfo c = home.visibleChannels.get(i);
            if (c == null ? id == null : c.getUuid().equals(id)) {
                return grid().getChildAt(i);
            }
        }
        throw new AssertionError("no tile " + id);
    }

    /**
     * Returns the next launch the click recorded, or null when it started nothing.
     */
    private Intent tap(String id) {
        tile(id).performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The next launch for a result (also taken off the plain launch list). */
    private ShadowActivity.IntentForResult forResult() {
        shadowOf(activity).getNextStartedActivity();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void gridShowsStoredChannelsInOrderThenTheAddTile() {
        // School 7 is set before storing, so the channels belong to school 7 and the title can
        // come from the SchoolInfo saved below.
        UserPrefs.setSchoolId(app, 7);
        for (String id : new String[] {"c1", "c2", "c3", "benguandongtai", "c4", "c5", "c6", "c7"}) {
            store(channel(id, 0));
        }
        SchoolDatabase.getInstance(app).save(new SchoolInfo(7, "Medical College", "", "", "", 0, 0, "", "", "", "", 0, "", "", ""));
        start();

        // Traced: stored order c1,c2,c3,benguandongtai,c4..c7; swapping puts benguandongtai first
        // and c1 at index 3; moving the front entry to index 6 gives
        // c2,c3,c1,c4,c5,c6,benguandongtai,c7, and the add tile's null comes last.
        List<String> ids = new ArrayList<String>();
        for (RssChannelInfo c : home.visibleChannels) {
            ids.add(c == null ? null : c.getUuid());
        }
        // "benguandongtai" is swapped to the front, then the front channel moves to index 6.
        assertEquals(java.util.Arrays.asList("c2", "c3", "c1", "c4", "c5", "c6", "benguandongtai", "c7", null), ids);
        // Eight channels plus the add tile.
        assertEquals(9, grid().getChildCount());
        // The tiles at index 0 and 6 span two columns; the others span one.
        assertEquals(2, ((StaggeredGridView.LayoutParams) grid().getChildAt(0).getLayoutParams()).span);
        assertEquals(1, ((StaggeredGridView.LayoutParams) grid().getChildAt(1).getLayoutParams()).span);
        assertEquals(2, ((StaggeredGridView.LayoutParams) grid().getChildAt(6).getLayoutParams()).span);
        assertEquals("T-c2", ((TextView) grid().getChildAt(0).findViewById(R.id.entry_title)).getText().toString());
        assertEquals(app.getString(R.string.add_history_words),
                ((TextView) grid().getChildAt(8).findViewById(R.id.entry_title)).getText().toString());
        // Tiles sit side by side: the second tile starts right of the first.
        assertTrue(grid().getChildAt(1).getLeft() > grid().getChildAt(0).getLeft());
        assertEquals("Medical College", home.titleTextView.getText().toString());
    }

    @Test
    public void noSubscriptionsLeaveOnlyTheAddTileAndTheDefaultTitle() {
        // No channels are stored, so only the null add-tile entry is visible.
        start();
        assertEquals(1, grid().getChildCount());
        assertEquals(app.getString(R.string.no_yourself_school_name), home.titleTextView.getText().toString());

        // The add tile starts no screen; it broadcasts an action for the host to act on.
        tile(null).performClick();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("action_br_forward_ContentCenterResourceFragment", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void cardChannelWithoutASchemeAndAChannelWithoutAnIdStillLoad() {
        // A url with no scheme; afterwards its host part is found as school 1's domain.
        RssChannelInfo card = channel("ic_card", 0);
        card.url = "m.library.example/card";
        store(card);
        RssChannelInfo noId = channel(null, 0);
        noId.channelName = "no id";
        store(noId);
        start();

        // Both channels load, the one without an id included, plus the add tile.
        assertEquals(3, home.visibleChannels.size());
        assertEquals("m.library.example", SchoolDatabase.getInstance(app).getSchool(1).domain);
    }

    @Test
    public void tilesOpenTheScreenTheirIdNames() {
        // Every id except "rss" gets type 0 and picks its screen by id; "rss" gets type 5, and its
        // tile opens the channel-content screen with the channel attached.
        String[] ids = {"shake_shake", "book_card", "maptitle", "ic_card", "bookshelf", "video_shelf", "fuwuxinxi", "other", "rss"};
        for (String id : ids) {
            store(channel(id, id.equals("rss") ? 5 : 0));
        }
        start();

        assertEquals(ShakeActivity.class.getName(), className(tap("shake_shake")));
        Intent card = tap("book_card");
        assertEquals(WebAppViewerActivity.class.getName(), className(card));
        WebViewerParams params = card.getParcelableExtra("webViewerParams");
        // The card tile passes card type 101 and the channel's url in its viewer params.
        assertEquals(101, params.cardType);
        assertEquals("http://m.library.example/pages/book_card.html", params.getUrl());
        assertEquals(FloorGuideActivity.class.getName(), className(tap("maptitle")));
        assertEquals(WebAppViewerZSActivity.class.getName(), className(tap("ic_card")));
        Intent shelf = tap("bookshelf");
        assertEquals(BookShelf.class.getName(), className(shelf));
        assertEquals("T-bookshelf", shelf.getStringExtra("title"));
        assertEquals(MyVideos.class.getName(), className(tap("video_shelf")));
        assertEquals(MessageCenterActivity.class.getName(), className(tap("fuwuxinxi")));
        assertEquals(WebAppCommonViewer.class.getName(), className(tap("other")));
        Intent rss = tap("rss");
        assertEquals(RssChannelContentActivity.class.getName(), className(rss));
        assertEquals("rss", ((RssChannelInfo) rss.getParcelableExtra("channelInfo")).getUuid());
    }

    @Test
    public void searchTileSwitchesTabsAndTimetableOnlyToasts() {
        store(channel("search_two_version", 0));
        store(channel("kechengbiao", 0));
        start();

        // The search tile starts nothing and broadcasts a tab switch instead; the timetable tile
        // starts nothing and only shows a toast.
        assertNull(tap("search_two_version"));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("action_br_switch_to_search", sent.get(sent.size() - 1).getAction());
        assertNull(tap("kechengbiao"));
        assertEquals("服务尚未开启", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closedChannelShowsItsMessageAndOpensNothing() {
        RssChannelInfo closed = channel("video_shelf", 0);
        // Status 0 closes the channel, so a tap shows the channel's own message instead of
        // launching.
        closed.status = 0;
        closed.message = "Closed for maintenance";
        store(closed);
        start();

        assertNull(tap("video_shelf"));
        assertEquals("Closed for maintenance", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginGateOpensTheChannelOnlyAfterASuccessfulLogin() {
        RssChannelInfo locked = channel("video_shelf", 0);
        // loginRequired 1 makes a tap start the login screen for a result under code 992 instead
        // of the channel.
        locked.loginRequired = 1;
        store(locked);
        start();

        ShadowActivity.IntentForResult login = loginRequest("video_shelf");
        // A cancelled login result drops the pending channel, so nothing starts.
        home.onActivityResult(992, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A second tap sets the pending channel again, and RESULT_OK then opens it.
        loginRequest("video_shelf");
        home.onActivityResult(992, Activity.RESULT_OK, null);
        assertEquals(MyVideos.class.getName(), className(shadowOf(activity).getNextStartedActivity()));
        assertEquals("com.gartetor.zhihuiyixueyuan.LoginActivity", login.intent.getComponent().getClassName());
    }

    /**
     * Checks that the tap produced a launch for result with code 992 and no other plain launch
     * once forResult has taken its matching entry.
     */
    private ShadowActivity.IntentForResult loginRequest(String id) {
        tile(id).performClick();
        ShadowActivity.IntentForResult login = forResult();
        assertEquals(992, login.requestCode);
        assertNull(shadowOf(activity).getNextStartedActivity());
        return login;
    }

    @Test
    public void longPressEditsAndDeleteRemovesTheChannelEverywhere() throws Exception {
        store(channel("c1", 0));
        store(channel("c2", 0));
        // A cached icon for c2, which deleting c2 must also remove.
        File icon = new File(CacheFileUtils.getCachePath("c2"));
        assertTrue(icon.createNewFile());
        start();

        // A long press puts the adapter into edit mode and shows the channel menu.
        tile("c1").performLongClick();
        idle();
        assertTrue(home.adapter.isEditable());
        assertEquals(View.VISIBLE, home.channelMenuLayout.getVisibility());

        // In edit mode the tile's action button deletes c2: the grid keeps c1 plus the add tile,
        // the store for the same school and user keeps only c1, the icon file goes, and a removal
        // broadcast tagged "subscription" is sent.
        tile("c2").findViewById(R.id.btn_action).performClick();
        idle();
        assertEquals(2, grid().getChildCount());
        List<RssCollectionsInfo> left = DataManager.getInstance(app).getChannels(UserPrefs.getSchoolId(app), UserPrefs.getUserId(app));
        assertEquals(1, left.size());
        assertEquals("c1", left.get(0).uuid);
        assertFalse(icon.exists());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent remove = sent.get(sent.size() - 1);
        assertEquals("action_br_remove_static_fragment", remove.getAction());
        assertEquals("subscription", remove.getStringExtra("tag"));

        // The menu button leaves edit mode and hides the menu again.
        home.menuButton.performClick();
        assertFalse(home.adapter.isEditable());
        assertEquals(View.GONE, home.channelMenuLayout.getVisibility());
    }

    /**
     * Feeds the fragment a scan result under code 991 with the text in the CaptureIsbn extra, and
     * returns whatever it launched, or null.
     */
    private Intent scanResult(String code) {
        home.onActivityResult(991, Activity.RESULT_OK, new Intent().putExtra("CaptureIsbn", code));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void scanBarOpensTheScannerAndEachCodeGoesItsWay() {
        UserPrefs.setLoginState(app, UserPrefs.STATUS_LOGGED_IN);
        start();

        home.bottomLayout.performClick();
        ShadowActivity.IntentForResult scan = forResult();
        assertEquals(991, scan.requestCode);
        assertEquals(CaptureActivity2.class.getName(), className(scan.intent));
        assertTrue(scan.intent.getBooleanExtra("use_defualt_isbn_activity", false));

        // An http link opens through ACTION_VIEW, a 13-digit number opens the ISBN lookup with
        // that number, and plain text starts nothing and shows the not-available toast.
        Intent web = scanResult("http://m.library.example/pages/shake.html");
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        Intent isbn = scanResult("9787111213826");
        assertEquals(CaptureISBNLoading.class.getName(), className(isbn));
        assertEquals("9787111213826", isbn.getStringExtra("CaptureIsbn"));
        assertNull(scanResult("hello"));
        assertEquals(app.getString(R.string.method_not_avaliable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkInCodeAsksToOpenTheShelfOrScanAgain() {
        start();
        // A BORROWMACHINE: code is not opened directly; it starts the ISBN lookup for a result
        // under code 993.
        home.onActivityResult(991, Activity.RESULT_OK, new Intent().putExtra("CaptureIsbn", "BORROWMACHINE:42"));
        ShadowActivity.IntentForResult lookup = forResult();
        assertEquals(993, lookup.requestCode);
        assertEquals(CaptureISBNLoading.class.getName(), className(lookup.intent));

        // Result code 1 from that lookup raises a dialog whose positive button opens the book
        // shelf.
        home.onActivityResult(993, 1, null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(BookShelf.class.getName(), className(shadowOf(activity).getNextStartedActivity()));

        // The negative button starts the scanner again, seen as a new launch for code 991.
        home.onActivityResult(993, 1, null);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(991, forResult().requestCode);
    }

    @Test
    public void isbnBarSearchesTypedNumbersOnly() {
        start();
        // A scan result carrying inputIsbn true shows the typed-ISBN bar instead of handling a
        // code.
        home.onActivityResult(991, Activity.RESULT_OK, new Intent().putExtra("inputIsbn", true));
        assertEquals(View.VISIBLE, home.searchBar.getVisibility());

        // With the field empty, search shows a toast and launches nothing.
        home.searchButton.performClick();
        assertEquals("请输入ISBN号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Ten typed digits go to the ISBN lookup as they are, and the bar hides again.
        home.searchEdit.setText("7111213826");
        home.searchButton.performClick();
        Intent lookup = shadowOf(activity).getNextStartedActivity();
        assertEquals(CaptureISBNLoading.class.getName(), className(lookup));
        assertEquals("7111213826", lookup.getStringExtra("CaptureIsbn"));
        assertEquals(View.GONE, home.searchBar.getVisibility());
    }

    @Test
    public void gridAndTitleFollowStoreCloudSchoolAndLogin() {
        // Each step changes one source and then makes the fragment refresh: a stored channel shows
        // after pause and resume, and a channel added through the cloud binder shows after idling.
        start();
        store(channel("c1", 0));
        controller.pause().resume();
        idle();
        assertEquals(2, grid().getChildCount());

        cloud.addChannel("c2", "c2", "cata", "");
        idle();
        assertEquals(3, grid().getChildCount());

        SchoolDatabase.getInstance(app).save(new SchoolInfo(9, "Nursing School", "", "", "", 0, 0, "", "", "", "", 0, "", "", ""));
        UserPrefs.setSchoolId(app, 9);
        controller.pause().resume();
        idle();
        assertEquals("Nursing School", home.titleTextView.getText().toString());
        // Only the add tile is left, since c1 and c2 were stored for the earlier school.
        assertEquals(1, grid().getChildCount());

        // The title is blanked so that signing in has to set it again.
        home.titleTextView.setText("");
        LoginService.signIn(activity);
        idle();
        assertEquals("Nursing School", home.titleTextView.getText().toString());
    }

    /** Idles the main looper until the condition holds, for at most five seconds. */
    private void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Polls up to 100 times, sleeping 50 ms and idling each round, so background threads get
        // real time to finish; the last check fails the test if the condition still does not hold.
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(done.call());
    }

    @Test
    public void tileIconIsLookedUpDownloadedAndCached() throws Exception {
        // With StandInServer running, a type-5 channel with a non-Latin id gets its icon written
        // to that id's cache path, and the time of the last icon load is stored in the lib_zs
        // preferences.
        StandInServer.start();
        store(channel("临床医学动态", 5));
        start();
        final File icon = new File(CacheFileUtils.getCachePath("临床医学动态"));
        await(() -> icon.length() > 0);
        assertTrue(app.getSharedPreferences("lib_zs", 0).getLong("last_load_icon_time", 0) > 0);
    }

    /**
     * Clears recorded dialogs and Global.verName, runs the fragment's background load and waits
     * until verName holds the offered version. The extra sleep and idle let the dialog get posted.
     * Returns the latest alert dialog, or null when none was shown.
     */
    private AlertDialog checkVersion() throws Exception {
        ShadowAlertDialog.reset();
        Global.verName = "";
        home.loadInBackground();
        await(() -> "6.3.0".equals(Global.verName));
        Thread.sleep(200);
        idle();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void newerVersionIsOfferedAndUpdateNowOpensTheDownload() throws Exception {
        StandInServer.start();
        start();
        AlertDialog dialog = checkVersion();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("6.3.0"));
        // The positive button opens ApkConfig.downloadUrl through ACTION_VIEW and dismisses the
        // dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(ApkConfig.downloadUrl, download.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void ignoredOrInstalledVersionIsNotOffered() throws Exception {
        StandInServer.start();
        start();
        // The negative button stores the offered version as ignored, so the next check shows no
        // dialog.
        checkVersion().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("6.3.0", AppPrefs.getIgnoreVersion(app));
        assertNull(checkVersion());

        // With nothing ignored, an installed version equal to the offer suppresses the dialog, and
        // so does "6.10". That second case shows the compare is by number per part: as strings,
        // "6.10" would sort before "6.3.0".
        AppPrefs.setIgnoreVersion(app, "");
        PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        installed.versionName = "6.3.0";
        assertNull(checkVersion());
        installed.versionName = "6.10";
        assertNull(checkVersion());
    }
}
