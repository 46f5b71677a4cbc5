/*
 * Hosts PersonalCenterFragment in the full MainActivity and checks the profile header, the avatar
 * sources, the entry grid with its badges and launches, the login prompts and the cache-size
 * entry. State is seeded in the user_prefs shared preferences and SchoolDatabase before show().
 * show() builds the activity, taps the personal-centre tab, idles the looper and drains any
 * launches the home tab made. Background work such as avatar downloads and cache clearing is
 * awaited with waitFor, which idles and retries the assertions.
 */
package app.feed.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartetor.school.LoginService;
import com.gartetor.school.SchoolDistrictActivity;
import com.gartetor.school.document.SchoolInfo;
import com.gartetor.ui.settings.AboutSuperlibActivity;
import com.gartetor.ui.settings.ClearCacheService;
import com.gartetor.ui.settings.FeedbackActivity;
import com.gartetor.ui.settings.LearningPortfolio;
import com.gartetor.ui.settings.LoginInfoActivity;
import com.gartetor.ui.settings.RssDownloadActivity;
import com.gartetor.ui.settings.RssDownloadSettingsActivity;
import com.gartetor.ui.settings.RssFavoriteActivity;
import com.gartetor.ui.settings.ScannedRecordsActivity;
import com.gartetor.messagecenter.MessageCenterActivity;
import com.gartetor.weibo.WeiboManagerActivity;
import com.gartetor.zhihuiyixueyuan.LoginActivity;
import com.gartetor.zhihuiyixueyuan.R;
import com.gartetor.zhihuiyixueyuan.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.core.ApiUrls;
import app.core.prefs.UserPrefs;
import app.feed.account.db.SchoolDatabase;
import lib.app.push.PushSession;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterFragmentTest {
    Application app;
    ActivityController<MainActivity> controller;
    MainActivity activity;
    PersonalCenterFragment fragment;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Each binder comes from a service created through its lifecycle and is registered before
        // show(), so binding to either class reaches it.
        bind(ClearCacheService.class, Robolectric.setupService(ClearCacheService.class).onBind(null));
        bind(LoginService.class, Robolectric.setupService(LoginService.class).onBind(null));
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        PushSession.getInstance().registrationId = null; // the home tab registers for push on start
    }

    /**
     * Makes the shadow application hand this binder to any bindService whose Intent names the
     * class.
     */
    void bind(Class<?> service, android.os.IBinder binder) {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service),
                new ComponentName(app, service), binder);
    }

    /**
     * Marks the user logged in as u1 with the given display name and writes the score under
     * "score" in user_prefs.
     */
    void logIn(String name, int score) {
        UserPrefs.setLoginState(app, UserPrefs.STATUS_LOGGED_IN);
        UserPrefs.setUserId(app, "u1");
        UserPrefs.setUserName(app, name);
        app.getSharedPreferences("user_prefs", 0).edit().putInt("score", score).apply();
    }

    /**
     * An Integer goes in with putInt, anything else is cast to String, so another type fails with
     * ClassCastException. apply() updates the in-memory preferences at once, so the fragment sees
     * the value right away.
     */
    void prefs(String key, Object value) {
        if (value instanceof Integer) {
            app.getSharedPreferences("user_prefs", 0).edit().putInt(key, (Integer) value).apply();
        } else {
            app.getSharedPreferences("user_prefs", 0).edit().putString(key, (String) value).apply();
        }
    }

    void show() {
        MainActivity.getFragments().clear(); // the tab fragments of earlier tests' activities
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The fragment is only added when its tab is clicked; running the pending transactions
        // attaches it before the lookup by tag.
        activity.findViewById(R.id.tab_personal_center).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        idle();
        fragment = (PersonalCenterFragment) MainActivity.getFragmentByTag(activity, "personal_center");
        // Drains every recorded launch so that later reads see only what the test itself caused.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // screens the home tab opened on start
        }
    }

    /**
     * Runs everything due on the main looper without moving its clock, unlike the timed idle in
     * the home test.
     */
    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles and retries the check up to 301 times, 10 ms apart. Only AssertionError is retried,
     * and the last one is rethrown; any other exception fails at once.
     */
    void waitFor(Runnable check) throws Exception {
        for (int i = 0; ; i++) {
            idle();
            try {
                check.run();
                return;
            } catch (AssertionError e) {
                if (i == 300) throw e;
            }
            Thread.sleep(10);
        }
    }

    View find(int id) {
        return fragment.getView().findViewById(id);
    }

    /**
     * Returns the class of the next recorded launch, or null; Class.forName throws if the name
     * cannot be loaded.
     */
    Class<?> nextStarted() throws Exception {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : Class.forName(next.getComponent().getClassName());
    }

    int drawableRes(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Builds a fresh view for the first item equal to the label, calling getView without a
     * recycled view. The view reflects the adapter's current data rather than what the grid last
     * drew.
     */
    View cell(String label) {
        GridView grid = (GridView) find(R.id.gv_app);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (label.equals(grid.getAdapter().getItem(i))) {
                return grid.getAdapter().getView(i, null, grid);
            }
        }
        throw new AssertionError(label);
    }

    /**
     * Clicks by position, with a null view and the position passed as the id.
     */
    void tapEntry(int labelRes) {
        GridView grid = (GridView) find(R.id.gv_app);
        String label = app.getString(labelRes);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (label.equals(grid.getAdapter().getItem(i))) {
                grid.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(label);
    }

    @Test
    public void loggedOutShowsTheLoginButtonAndNoProfile() {
        show();
        // Logged out: name, unit and score are hidden, the login button shows, and the avatar is
        // the default ic_boy.
        assertEquals(View.INVISIBLE, find(R.id.tv_name).getVisibility());
        assertEquals(View.INVISIBLE, find(R.id.tv_unit).getVisibility());
        assertEquals(View.INVISIBLE, find(R.id.tv_score).getVisibility());
        assertEquals(View.VISIBLE, find(R.id.btn_login).getVisibility());
        assertEquals(R.drawable.ic_boy, drawableRes((ImageView) find(R.id.cico_avatar)));
    }

    @Test
    public void loggedInShowsNameAndScore() {
        logIn("Li Lei", 42);
        show();
        assertEquals("Li Lei", ((TextView) find(R.id.tv_name)).getText().toString());
        assertEquals("42", ((TextView) find(R.id.tv_score)).getText().toString());
        assertEquals(View.VISIBLE, find(R.id.tv_score).getVisibility());
        assertEquals(View.INVISIBLE, find(R.id.btn_login).getVisibility());
    }

    @Test
    public void storedAvatarFileIsShownAndABrokenOneFallsBack() throws Exception {
        File avatar = new File(app.getFilesDir(), "avatar.png");
        FileOutputStream out = new FileOutputStream(avatar);
        // An 8×8 PNG is written and its path stored, so the shown drawable is 8 pixels wide.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        logIn("a", 1);
        prefs("avatarPath", avatar.getPath());
        show();
        ImageView view = (ImageView) find(R.id.cico_avatar);
        assertEquals(8, view.getDrawable().getIntrinsicWidth());

        out = new FileOutputStream(avatar);
        out.write("not an image".getBytes());
        out.close();
        ShadowBitmapFactory.setAllowInvalidImageData(false); // decode like a device: garbage gives null
        // Reloading the now undecodable file falls back to ic_boy.
        fragment.loadAvatar();
        assertEquals(R.drawable.ic_boy, drawableRes(view));
    }

    @Test
    public void avatarUrlIsDownloadedAndKeptAtTheCachePath() throws Exception {
        StandInServer.start();
        final File cache = new File(app.getFilesDir(), "avatars/me.png");
        logIn("a", 1);
        // Only a cache path and a default URL are set, so the picture is fetched from the default
        // URL and saved at the cache path.
        prefs("avatarCachePath", cache.getPath());
        prefs("defaultAvatarUrl", "http://m.library.example/images/avatar.png");
        show();
        final ImageView view = (ImageView) find(R.id.cico_avatar);
        waitFor(new Runnable() {
            public void run() {
                assertTrue(cache.length() > 0);
                assertTrue(view.getDrawable() instanceof BitmapDrawable);
            }
        });
        // the cached file now comes before any URL
        prefs("avatarUrl", "http://m.library.example/no-such-avatar");
        // Cleared first, so a BitmapDrawable checked without waiting must come from this reload
        // reading the cached file.
        view.setImageDrawable(null);
        fragment.loadAvatar();
        assertTrue(view.getDrawable() instanceof BitmapDrawable);
        // a URL that fails to load gives the default picture
        cache.delete();
        // With the cache deleted, the fragment tries the failing URL and ends on ic_boy.
        fragment.loadAvatar();
        waitFor(new Runnable() {
            public void run() {
                assertEquals(R.drawable.ic_boy, drawableRes(view));
            }
        });
    }

    @Test
    public void gridFillsAfterLayoutWithCappedBadges() {
        // Counts are written after show(); cell() builds fresh views, so it reads them.
        show();
        prefs("messageCount", 120);
        prefs("unreadCount", 5);
        GridView grid = (GridView) find(R.id.gv_app);
        // Nine entries, and a layout has given the grid a height.
        assertEquals(9, grid.getAdapter().getCount());
        assertTrue(grid.getHeight() > 0);
        View my = cell(app.getString(R.string.my_msg));
        // 120 messages show as "99", the cap; 5 unread show as is on the about entry; an entry
        // with no count hides its badge.
        assertEquals("99", ((TextView) my.findViewById(R.id.tvValue)).getText().toString());
        assertEquals(R.drawable.wode, drawableRes((ImageView) my.findViewById(R.id.ivIcon)));
        View about = cell(app.getString(R.string.select_home_about));
        assertEquals("5", ((TextView) about.findViewById(R.id.tvValue)).getText().toString());
        View plain = cell(app.getString(R.string.down_records));
        assertEquals(View.GONE, plain.findViewById(R.id.tvValue).getVisibility());
        // three rows share the grid's height
        int cellHeight = my.findViewById(R.id.rlItem).getLayoutParams().height;
        // Each cell is a third of the grid height rounded down; for a 301 px grid the cell is 100
        // px, and 3 × 100 = 300 lies within 10 px below it.
        assertTrue(cellHeight * 3 <= grid.getHeight() && cellHeight * 3 > grid.getHeight() - 10);
    }

    @Test
    public void unreadBroadcastRedrawsTheBadges() {
        show();
        GridView grid = (GridView) find(R.id.gv_app);
        int position = 4; // the feedback entry carries the unread count
        assertEquals(app.getString(R.string.select_home_about), grid.getAdapter().getItem(position));
        // Child index equals adapter position here because all nine cells, three rows of three,
        // are on screen at once.
        assertEquals(View.GONE, grid.getChildAt(position).findViewById(R.id.tvValue).getVisibility());
        prefs("unreadCount", 7);
        // The broadcast makes the fragment redraw, so the grid's own child now shows 7.
        app.sendBroadcast(new Intent("action_br_refersh_unread_msg_hint"));
        idle();
        TextView badge = (TextView) grid.getChildAt(position).findViewById(R.id.tvValue);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("7", badge.getText().toString());
    }

    @Test
    public void loggedInAccountTapOpensLoginInfo() throws Exception {
        logIn("a", 1);
        show();
        // A logged-in user tapping the avatar goes to the login-info screen.
        find(R.id.cico_avatar).performClick();
        assertEquals(LoginInfoActivity.class, nextStarted());
    }

    @Test
    public void loggedOutPicksASchoolThenLogsIn() throws Exception {
        SchoolDatabase.getInstance(app).save(new SchoolInfo(7, "Medical College", "", "", "", 1, 0, "", "", "", "", 0, "", "", ""));
        show();
        // Logged out, the login button first starts the school picker.
        find(R.id.btn_login).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(SchoolDistrictActivity.class.getName(), pick.getComponent().getClassName());

        // The picker is built from the recorded Intent; choosing its first row stores school 7 and
        // finishes it.
        SchoolDistrictActivity district = Robolectric.buildActivity(SchoolDistrictActivity.class, pick).setup().get();
        android.widget.ListView list = (android.widget.ListView) shadowOf(district).getContentView();
        assertEquals("Medical College", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        assertEquals(7, UserPrefs.getSchoolId(app));
        assertTrue(district.isFinishing());

        // With a school chosen, the edit-avatar button now goes to LoginActivity.
        find(R.id.img_edit_avatar).performClick();
        assertEquals(LoginActivity.class, nextStarted());
    }

    @Test
    public void aboutOpensTheAboutScreen() throws Exception {
        show();
        find(R.id.img_about_superlib).performClick();
        assertEquals(AboutSuperlibActivity.class, nextStarted());
    }

    @Test
    public void gridEntriesOpenTheirScreens() throws Exception {
        logIn("a", 1);
        show();
        // Parallel arrays: tapping the i-th label must launch the i-th screen.
        int[] labels = {R.string.scholar_rss_myrss, R.string.my_scanned_records, R.string.feedback,
                R.string.down_records, R.string.down_settings, R.string.my_msg};
        Class<?>[] screens = {RssFavoriteActivity.class, ScannedRecordsActivity.class, FeedbackActivity.class,
                RssDownloadActivity.class, RssDownloadSettingsActivity.class, MessageCenterActivity.class};
        for (int i = 0; i < labels.length; i++) {
            tapEntry(labels[i]);
            assertEquals(screens[i], nextStarted());
        }
        // The weibo entry also tells the screen it came from MainActivity.
        tapEntry(R.string.scholarship_weibo_manager);
        Intent weibo = shadowOf(activity).getNextStartedActivity();
        assertEquals(WeiboManagerActivity.class.getName(), weibo.getComponent().getClassName());
        assertEquals("MainActivity", weibo.getStringExtra("from"));
        // The learning entry passes a title, useClientTool 1 and the API url.
        tapEntry(R.string.learning_process);
        Intent learning = shadowOf(activity).getNextStartedActivity();
        assertEquals(LearningPortfolio.class.getName(), learning.getComponent().getClassName());
        assertEquals("学习历程", learning.getStringExtra("title"));
        assertEquals(1, learning.getIntExtra("useClientTool", 0));
        assertEquals(ApiUrls.LEARNING_PROCESS, learning.getStringExtra("url"));
    }

    @Test
    public void loginCheckWhileLoggedOutAsksToLogIn() throws Exception {
        show();
        // This entry needs a login: logged out, nothing starts and a dialog asks to log in; its
        // positive button leads to the school picker.
        tapEntry(R.string.learning_process);
        assertNull(shadowOf(activity).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.please_login), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(SchoolDistrictActivity.class, nextStarted());
    }

    @Test
    public void cacheSizeIsShownAndClearingReportsDone() throws Exception {
        // A 2048-byte cache file makes the shown size non-zero; the size appears asynchronously,
        // so waitFor polls for it.
        File cached = new File(app.getCacheDir(), "page");
        FileOutputStream out = new FileOutputStream(cached);
        out.write(new byte[2048]);
        out.close();
        show();
        final String label = app.getString(R.string.clear_cache);
        waitFor(new Runnable() {
            public void run() {
                TextView size = (TextView) cell(label).findViewById(R.id.tvDescription);
                assertNotEquals("(0.00B)", size.getText().toString());
            }
        });
        // Clearing ends with the completion toast and the size back to "(0.00B)".
        tapEntry(R.string.clear_cache);
        waitFor(new Runnable() {
            public void run() {
                assertEquals(app.getString(R.string.clear_cache_completed), ShadowToast.getTextOfLatestToast());
                TextView size = (TextView) cell(label).findViewById(R.id.tvDescription);
                assertEquals("(0.00B)", size.getText().toString());
            }
        });
    }

    @Test
    public void storedUserLogsInAutomatically() {
        // AUTO_LOGIN with a stored user id; starting the activity turns the state into
        // STATUS_LOGGED_IN.
        UserPrefs.setLoginState(app, UserPrefs.AUTO_LOGIN);
        UserPrefs.setUserId(app, "u1");
        show();
        assertEquals(UserPrefs.STATUS_LOGGED_IN, UserPrefs.getLoginState(app));
    }
}
