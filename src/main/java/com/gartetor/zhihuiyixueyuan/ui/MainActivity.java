/*
 * Hosts four tab buttons that swap fragments inside one container. onCreate sets up the tabs,
 * registers five broadcast receivers and selects the home tab; onDestroy unregisters those
 * receivers and empties the static fragment list. selectTab maps a tab id to a tag, finds that
 * tag's fragment in the static list or creates it, hides the fragment currently shown, then shows
 * or adds the new one. Back presses first go to the subscription page stack, then need a second
 * press to finish. loadUnreadCounts fetches counts off the UI thread and returns to it to update
 * the personal-centre badge.
 */
package com.gartetor.zhihuiyixueyuan.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Toast;

import com.gartetor.zhihuiyixueyuan.R;
import com.gartetor.zhihuiyixueyuan.widget.RadioButtonExt;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONObject;

import roboguice.activity.RoboFragmentActivity;

import app.contentcenter.subscription.SubscriptionFragment;
import app.core.ApiUrls;
import app.core.prefs.UserPrefs;
import app.feed.ui.ChannelSearchFragment;
import app.feed.ui.ContentCenterForwardReceiver;
import app.feed.ui.HomeFragment;
import app.feed.ui.HomeSwitchReceiver;
import app.feed.ui.LoginCompletedReceiver;
import app.feed.ui.PersonalCenterFragment;
import app.feed.ui.RemoveStaticFragmentReceiver;
import app.feed.ui.SearchSwitchReceiver;
import app.feed.ui.SwitchTabTask;
import app.feed.util.Logger;
import app.util.HttpFetcher;

/**
 * The main screen: four tabs (home, search, content centre, personal centre), each showing its
 * fragment. Fragments are kept in a static list by their "tag" argument, hidden while another tab
 * is shown, and rebuilt once removed.
 * A RoboGuice activity, because the personal centre is a RoboGuice fragment.
 */
public class MainActivity extends RoboFragmentActivity implements View.OnClickListener {
    /**
     * Sent by showUnreadCount after each badge update, whether or not the fetch succeeded.
     */
    public static final String ACTION_REFRESH_UNREAD_HINT = "action_br_refersh_unread_msg_hint";
    /**
     * Static, so it outlives any one activity instance; onDestroy clears it so a new instance
     * builds new fragments instead of finding old ones by tag.
     */
    private static List<Fragment> fragments = new ArrayList<Fragment>();

    public RadioButtonExt homeTab;
    public RadioButtonExt searchTab;
    public RadioButtonExt subscriptionTab;
    public RadioButtonExt personalTab;
    /**
     * Set by selectTab; copied into lastTabId on the first back press.
     */
    public int currentTabId;
    /**
     * Zero means no back press is pending; any other value makes the next back press finish the
     * activity.
     */
    public int lastTabId;
    /**
     * The fragment made visible by the last selectTab; it is hidden when a different tab is
     * chosen.
     */
    private Fragment shown;
    /**
     * Every receiver registered through register is kept here so onDestroy can unregister each
     * one.
     */
    private final List<BroadcastReceiver> receivers = new ArrayList<BroadcastReceiver>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        homeTab = setupTab(R.id.tab_home, R.drawable.tab_home, R.drawable.tab_home_checked, R.string.tab_home);
        searchTab = setupTab(R.id.tab_search, R.drawable.tab_search, R.drawable.tab_search_checked, R.string.tab_search);
        subscriptionTab = setupTab(R.id.tab_subscription, R.drawable.tab_subscription,
                R.drawable.tab_subscription_checked, R.string.tab_subscription);
        personalTab = setupTab(R.id.tab_personal_center, R.drawable.tab_personal_center,
                R.drawable.tab_personal_center_checked, R.string.tab_personal_center);

        register(new HomeSwitchReceiver(this), "action_br_switch_to_home");
        register(new SearchSwitchReceiver(this), "action_br_switch_to_search");
        register(new ContentCenterForwardReceiver(this), "action_br_forward_ContentCenterResourceFragment");
        register(new RemoveStaticFragmentReceiver(this), "action_br_remove_static_fragment");
        register(new LoginCompletedReceiver(this), "action_br_login_completed");

        selectTab(this, homeTab);
    }

    /**
     * Finds the button, gives it its normal and checked icons, its normal and checked text colours
     * and its label, and sends its clicks to onClick.
     */
    private RadioButtonExt setupTab(int id, int icon, int checkedIcon, int label) {
        RadioButtonExt tab = (RadioButtonExt) findViewById(id);
        tab.setup(icon, checkedIcon, getResources().getColor(R.color.tab_text),
                getResources().getColor(R.color.tab_text_checked), label);
        tab.setOnClickListener(this);
        return tab;
    }

    private void register(BroadcastReceiver receiver, String action) {
        registerReceiver(receiver, new IntentFilter(action));
        receivers.add(receiver);
    }

    @Override
    public void onClick(View v) {
        selectTab(this, (RadioButtonExt) v);
    }

    @Override
    protected void onDestroy() {
        for (BroadcastReceiver receiver : receivers) {
            unregisterReceiver(receiver);
        }
        fragments.clear();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment home = getFragmentByTag(this, "home");
        // Only these four request codes are passed on to the home fragment, and only if it exists;
        // any other code stops at super.
        boolean forHome = requestCode == 88 || requestCode == 991 || requestCode == 992 || requestCode == 993;
        if (forHome && home != null) {
            home.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // While the subscription fragment is shown and popPage reports a page it went back from,
        // back does nothing more.
        if (shown instanceof SubscriptionFragment && ((SubscriptionFragment) shown).popPage()) {
            return;
        }
        // First press with lastTabId 0: the current tab is recorded, a toast appears and
        // SwitchTabTask runs after 2000 ms. A press while lastTabId is still nonzero finishes the
        // activity.
        if (lastTabId == 0) {
            lastTabId = currentTabId;
            Toast.makeText(this, R.string.press_again_to_exit, Toast.LENGTH_SHORT).show();
            new Timer().schedule(new SwitchTabTask(this), 2000);
        } else {
            finish();
        }
    }

    /**
     * Loads the signed-in user's message and unread counts in the background (both 0 when nobody
     * is signed in), stores them, shows the unread count on the personal-centre tab and tells the
     * personal centre. A failed request leaves the stored counts.
     */
    public void loadUnreadCounts() {
        // With no signed-in user the counts become 0 and the badge updates at once on the calling
        // thread, with no request.
        if (UserPrefs.getLoginState(this) != UserPrefs.STATUS_LOGGED_IN) {
            UserPrefs.setCounts(this, 0, 0);
            showUnreadCount();
            return;
        }
        // Read before the thread starts, so the background work uses the id that was current at
        // the time of the call.
        final String userId = UserPrefs.getUserId(this);
        new Thread() {
            @Override
            public void run() {
                try {
                    // The id is URL-encoded as UTF-8 before it goes into the URL template.
                    String url = String.format(ApiUrls.UNREAD_COUNTS_URL, URLEncoder.encode(userId, "UTF-8"));
                    JSONObject counts = new JSONObject(HttpFetcher.fetch(url));
                    // optInt returns 0 for a missing key, so a reply that lacks one count stores 0
                    // for it.
                    UserPrefs.setCounts(MainActivity.this, counts.optInt("messageCount"), counts.optInt("unreadCount"));
                } catch (Exception e) {
                    // Any failure, from the network or from JSON parsing, keeps whatever counts
                    // were stored before; the badge still refreshes below.
                    Logger.error("MainActivity", "no unread counts: " + e);
                }
                // Views may only be changed on the UI thread, so the badge update is posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showUnreadCount();
                    }
                });
            }
        }.start();
    }

    private void showUnreadCount() {
        int unread = UserPrefs.getUnreadCount(this);
        // Caps the text at 99: an unread count of 150 shows "99", and 7 shows "7".
        personalTab.setBtnHintText(String.valueOf(Math.min(unread, 99)));
        // Zero unread hides the badge completely.
        personalTab.setBtnHintVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        sendBroadcast(new Intent(ACTION_REFRESH_UNREAD_HINT));
    }

    /**
     * Static setters and getters let code outside this class read and change the tab state of a
     * given activity.
     */
    public static void setLastTabId(MainActivity activity, int id) {
        activity.lastTabId = id;
    }

    public static void setCurrentTabId(MainActivity activity, int id) {
        activity.currentTabId = id;
    }

    public static RadioButtonExt getHomeTab(MainActivity activity) {
        return activity.homeTab;
    }

    public static RadioButtonExt getSearchTab(MainActivity activity) {
        return activity.searchTab;
    }

    public static RadioButtonExt getSubscriptionTab(MainActivity activity) {
        return activity.subscriptionTab;
    }

    public static List<Fragment> getFragments() {
        return fragments;
    }

    /** Checks the tab, unchecks the others and shows the tab's fragment. */
    public static void selectTab(MainActivity activity, RadioButtonExt tab) {
        selectTab(activity, tab.getId());
    }

    /**
     * Checks the tab, unchecks the others, hides the shown fragment and shows the tab's fragment,
     * adding it if new; a fragment dropped from the list leaves the container for its new one.
     */
    public static void selectTab(MainActivity activity, int tabId) {
        // Exactly the button whose id equals tabId ends up checked.
        for (RadioButtonExt each : new RadioButtonExt[] {activity.homeTab, activity.searchTab,
                activity.subscriptionTab, activity.personalTab}) {
            each.setChecked(each.getId() == tabId);
        }
        activity.currentTabId = tabId;
        // Any id other than search, subscription or personal centre falls back to "home".
        String tag = tabId == R.id.tab_search ? "search"
                : tabId == R.id.tab_subscription ? "subscription"
                : tabId == R.id.tab_personal_center ? "personal_center" : "home";
        Fragment fragment = getFragmentByTag(activity, tag);
        if (fragment == null) {
            fragment = "search".equals(tag) ? ChannelSearchFragment.newInstance()
                    : "subscription".equals(tag) ? SubscriptionFragment.newInstance()
                    : "personal_center".equals(tag) ? PersonalCenterFragment.newInstance()
                    : HomeFragment.newInstance();
            // The new fragment joins the static list, so the next lookup by this tag returns it.
            fragments.add(fragment);
        }
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        // The fragment manager can still hold a fragment under this tag after it has left the
        // list; it is compared by identity and removed if it differs.
        Fragment dropped = activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (dropped != null && dropped != fragment) {
            transaction.remove(dropped);
        }
        if (activity.shown != null && activity.shown != fragment) {
            transaction.hide(activity.shown);
        }
        // A fragment already in the manager is only shown again. A new one is added with its tag,
        // which is what findFragmentByTag matches next time.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fragment_container, fragment, tag);
        }
        // commit only queues the transaction, but shown is set right away, so the next call
        // already hides the correct fragment.
        transaction.commit();
        activity.shown = fragment;
    }

    /**
     * Linear search of the static list by the "tag" string in each fragment's arguments. Fragments
     * without arguments never match, and null means no match.
     */
    public static Fragment getFragmentByTag(MainActivity activity, String tag) {
        for (Fragment fragment : fragments) {
            if (fragment.getArguments() != null && tag.equals(fragment.getArguments().getString("tag"))) {
                return fragment;
            }
        }
        return null;
    }
}
