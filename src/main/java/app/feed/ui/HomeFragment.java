/*
 * Shows the home grid of subscribed channels and routes taps, barcode scans and a manual ISBN
 * search to other screens. A SyncTask with this fragment as its listener rebuilds the data:
 * onPreExecute clears channelInfos, onUpdateProgress appends one converted channel per item, and
 * onPostExecute reorders them and copies them into visibleChannels, which the grid adapter draws.
 * In onActivityCreated the fragment binds RssCloudService, using itself as the connection, and
 * LoginService, using LoginConnection; onDestroy unbinds both and removes the listeners it added.
 * Channel taps go from onChannelSelected to openChannel, which build a PendingLaunch and either
 * start it at once or keep it in pendingLaunch until a REQUEST_LOGIN result arrives. The paused
 * flag, set in onPause and cleared in onResume, stops clicks and the update dialog while the
 * fragment is not in front.
 */
package app.feed.ui;

import app.main.AppFlags;
import app.main.AppController;
import app.core.data.DataManager;
import app.main.data.AppPrefs;
import app.main.support.ChannelConverter;
import app.main.task.SyncTask;
import app.core.menu.MenuListener;
import app.feed.cache.CacheFileUtils;
import app.core.ApiUrls;
import app.feed.config.AppConfig;
import app.login.LoginCallback;
import app.core.prefs.UserPrefs;
import app.main.user.UserSession;
import app.feed.account.db.SchoolDatabase;
import app.main.async.TaskListener;
import app.feed.util.Analytics;
import app.util.DensityUtils;
import app.util.IntentActions;
import app.feed.util.Logger;
import app.main.util.CodeUtils;
import app.feed.util.ToastUtil;
import app.main.account.state.StateStore;
import app.common.core.text.TextUtil;
import app.common.core.dialog.CustomDialog;
import app.common.config.ShelfConfig;
import app.home.ActivityHandler;
import app.home.PendingLaunch;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chaoxing.bookshelf.BookShelf;
import com.chaoxing.document.Global;
import com.chaoxing.upload.service.UploadService;
import com.gartetor.document.NamedInfo;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.document.RssCollectionsInfo;
import com.gartetor.document.WebViewerParams;
import com.gartetor.logic.RssCloudService;
import com.gartetor.messagecenter.MessageCenterActivity;
import com.gartetor.school.LoginService;
import com.gartetor.school.document.SchoolInfo;
import com.gartetor.ui.BestBeatifulLibActivity;
import com.gartetor.ui.CaptureISBNLoading;
import com.gartetor.ui.MyAudios;
import com.gartetor.ui.MyNewspapers;
import com.gartetor.ui.MyVideos;
import com.gartetor.ui.OpenCourseActivity;
import com.gartetor.ui.TittleVideoActivity;
import com.gartetor.ui.WebAppCommonViewer;
import com.gartetor.ui.WebAppViewerActivity;
import com.gartetor.ui.rss.RssChannelContentActivity;
import com.gartetor.zhihuiyixueyuan.R;
import com.gartetor.zhihuiyixueyuan.ui.FloorGuideActivity;
import com.gartetor.zhihuiyixueyuan.ui.ShakeActivity;
import com.gartetor.zhihuiyixueyuan.ui.WebAppViewerZSActivity;
import com.gartetor.zhihuiyixueyuan.widget.StaggeredGridView;
import com.google.zxing.client.android.CaptureActivity2;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own ServiceConnection for RssCloudService, so LoginService needs the separate
 * LoginConnection inner class. It is also the TaskListener for SyncTask and the item, select and
 * menu listener for RssChannelAdapter.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, TaskListener, ServiceConnection, RssChannelAdapter.ItemClickListener, MenuListener, RssChannelAdapter.ChannelSelectListener {

    public static final String TAG = "ya";

    /**
     * Request codes passed to startActivityForResult or requireLogin and matched in
     * onActivityResult. The literal 88, used by openChannel's search branch, is handled there as a
     * fourth case.
     */
    private static final int REQUEST_SCAN = 991;
    private static final int REQUEST_SCAN_ALERT = 993;
    private static final int REQUEST_LOGIN = 992;

    public TextView titleTextView;
    public StaggeredGridView gridView;
    public RelativeLayout channelMenuLayout;
    public Button menuButton;
    public LinearLayout bottomLayout;

    public Activity activity;
    public RssChannelAdapter adapter;

    /**
     * DataManager singleton. It is handed to each SyncTask and is also used to save the channel
     * order and remove channels for the current school and user.
     */
    public DataManager subscriptionStore;
    /**
     * Raw channels for the current sync. They are cleared in onPreExecute and appended to by
     * addChannel.
     */
    public List<RssChannelInfo> channelInfos;
    /**
     * The list the adapter displays. It holds every channel from channelInfos plus one trailing
     * null entry, and that null cell forwards to the content center when tapped.
     */
    public List<RssChannelInfo> visibleChannels;

    /**
     * Last sync timestamp this fragment has seen. onResume compares it with AppPrefs and restarts
     * the sync when the stored value has changed.
     */
    public long lastSyncTime = 0L;

    public AppController appInstance;
    /**
     * Snapshot of the school id and user id from the last check. onResume compares them with the
     * current prefs to spot an account or school switch.
     */
    public int lastSchoolId;
    public String lastUserId;

    /**
     * Set in onServiceConnected and cleared by unbindCloud. Callers check it for null before
     * syncing or removing resources.
     */
    public RssCloudService.CloudBinder cloudBinder;
    public RssCloudService.CloudListener cloudListener;

    /**
     * True between onPause and onResume. onClick returns early and showUpdateDialog shows nothing
     * while it is set.
     */
    public boolean paused;

    public SyncTask syncTask;

    public Handler uiHandler;
    public UserSession userSession;
    /**
     * loginBinder stays null until LoginConnection connects. The launch paths treat a null binder
     * as "no login check", so they start the target at once.
     */
    public LoginConnection loginConnection;
    public LoginService.LoginBinder loginBinder;

    public View searchBar;
    public EditText searchEdit;
    public Button closeSearchButton;
    public Button searchButton;
    public TextView cancelTextView;
    public TextView hideSearchTextView;
    /**
     * A launch held while the login screen is open. It is started on a RESULT_OK for REQUEST_LOGIN
     * and discarded on any other result.
     */
    public PendingLaunch pendingLaunch = null;

    /**
     * Loaded lazily the first time setSearchVisible needs them, then reused for every later show
     * or hide.
     */
    public Animation showAnim = null;
    public Animation hideAnim = null;

    public SchoolDatabase schoolDatabase;

    // 供本包辅助类调用
    public static StaggeredGridView getGridView(HomeFragment fragment) {
        return fragment.gridView;
    }

    public static void runSetupAdapter(HomeFragment fragment) {
        fragment.setupAdapter();
    }

    public static void runSearchIsbn(HomeFragment fragment) {
        fragment.searchIsbn();
    }

    public static void runShowUpdateDialog(HomeFragment fragment) {
        fragment.showUpdateDialog();
    }

    public static void runLoadInBackground(HomeFragment fragment) {
        fragment.loadInBackground();
    }

    public static EditText getSearchEdit(HomeFragment fragment) {
        return fragment.searchEdit;
    }

    public static LoginCallback getUserListener(HomeFragment fragment) {
        return fragment.userListener;
    }

    public static Activity getHostActivity(HomeFragment fragment) {
        return fragment.activity;
    }

    public static Handler getMainHandler(HomeFragment fragment) {
        return fragment.mainHandler;
    }

    public static RssCloudService.CloudBinder getCloudBinder(HomeFragment fragment) {
        return fragment.cloudBinder;
    }

    /**
     * Navigates by sending a broadcast rather than starting an activity. The search button, the
     * trailing null grid cell and a tap on a channel with no uuid all use this route.
     */
    public void forwardToContentCenter() {
        Intent i = new Intent("action_br_forward_ContentCenterResourceFragment");
        activity.sendBroadcast(i);
    }

    /**
     * Persists the displayed order as a list of uuids. The trailing null cell is skipped, and the
     * list is keyed by the current school id and user id. Example: visibleChannels [A, B, null]
     * saves [A.uuid, B.uuid]. An empty grid saves an empty list.
     */
    public final void saveChannelOrder() {
        List<String> channelIds = new ArrayList<>();
        for (RssChannelInfo item : visibleChannels) {
            if (item != null) {
                channelIds.add(item.getUuid());
            }
        }
        int schoolId = UserPrefs.getSchoolId(activity);
        String uid = UserPrefs.getUserId(activity);
        if (subscriptionStore != null) {
            subscriptionStore.saveChannelOrder(channelIds, schoolId, uid);
        }
    }

    /**
     * Reached through runShowUpdateDialog. It returns without a dialog when isUpdateAvailable is
     * false or the fragment is paused. The message combines Global.verName and Global.updateInfo,
     * and the three buttons are handled by UpdateDialogListener, IgnoreVersionListener and
     * DismissDialogListener, each given this fragment.
     */
    public final void showUpdateDialog() {
        if (!isUpdateAvailable()) {
            return;
        }
        if (paused) {
            return;
        }
        String msg = getString(R.string.new_version_found) + Global.verName + "\n\n" + getString(R.string.new_version_content) + "\n" + Global.updateInfo;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(getString(R.string.new_version_descrip)).setMessage(msg).setPositiveButton(getString(R.string.update_now), new UpdateDialogListener(this)).setNegativeButton(getString(R.string.ignore_it), new IgnoreVersionListener(this)).setNeutralButton(getString(R.string.not_now), new DismissDialogListener(this));
        AlertDialog ad = builder.create();
        ad.show();
    }

    /**
     * Starts a fresh VersionCheckThread with this fragment on each call. onActivityCreated
     * triggers it only when AppFlags.loadOnStart is set.
     */
    public final void loadInBackground() {
        new VersionCheckThread(this).start();
    }

    /**
     * userListener is registered with the session only on the first call, while userSession is
     * still null, so later calls add no duplicate callback. init still runs on every call with the
     * current mapping id, school id and user id from prefs.
     */
    public final void initUserSession() {
        if (userSession == null) {
            userSession = UserSession.getInstance();
            userSession.registerCallback(userListener);
        }
        int mappingId = UserPrefs.getMappingId(activity);
        int schoolId = UserPrefs.getSchoolId(activity);
        String loginUid = UserPrefs.getUserId(activity);
        userSession.init(mappingId, schoolId, loginUid, activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        uiHandler = new Handler();
        // Must be assigned before updateTitle, which looks up the school name in this database
        // when the school id is positive.
        schoolDatabase = SchoolDatabase.getInstance(getActivity().getApplicationContext());

        lastUserId = UserPrefs.getUserId(activity);

        appInstance = (AppController) getActivity().getApplication();

        updateTitle();

        // Both lists must exist before startSync, because the task's callbacks clear and fill
        // channelInfos and then rebuild visibleChannels.
        channelInfos = new ArrayList<RssChannelInfo>();
        visibleChannels = new ArrayList<RssChannelInfo>();

        subscriptionStore = DataManager.getInstance(activity.getApplicationContext());
        // subscriptionStore is set just above, and startSync hands it to the new SyncTask.
        startSync();

        // Snapshots taken here become the baseline that onResume compares against to decide
        // whether to resync.
        lastSchoolId = UserPrefs.getSchoolId(activity);
        lastSyncTime = AppPrefs.getLastSyncTime(activity);

        AppConfig.getInstance().register(new ActivityHandler(getActivity()));

        // The cloud service is both started and bound, and the fragment itself is the
        // ServiceConnection. Its onServiceConnected stores the binder and may sync subscriptions.
        activity.startService(new Intent(activity, RssCloudService.class));
        appInstance.registerServiceAction(RssCloudService.SERVICE_ACTION);
        activity.bindService(new Intent(activity, RssCloudService.class), this, Service.BIND_AUTO_CREATE);

        loginConnection = new LoginConnection();
        // Uses the separate LoginConnection object, because this fragment's own onServiceConnected
        // already belongs to the cloud service binding.
        activity.bindService(new Intent(activity, LoginService.class), loginConnection, Service.BIND_AUTO_CREATE);
        appInstance.registerServiceAction(LoginService.SERVICE_ACTION);

        if (AppFlags.loadOnStart) {
            loadInBackground();
        }

        initUserSession();
        // Processes a scan result carried in by the hosting activity's launch intent. Without a
        // "CaptureIsbn" extra, handleCaptureResult does nothing.
        handleCaptureResult(getActivity().getIntent());

        // A global-layout listener runs after the grid has been measured, when gridView.getHeight,
        // which setupAdapter reads, reflects the laid-out size.
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A scan result with data is processed first. If the scanner also set "inputIsbn", the
        // search bar opens with empty text and focus, and the keyboard appears after a delay.
        if (requestCode == REQUEST_SCAN && data != null) {
            boolean inputIsbn = data.getBooleanExtra("inputIsbn", false);
            handleCaptureResult(data);
            if (inputIsbn) {
                setSearchVisible(true);
                searchEdit.setText("");
                searchEdit.requestFocus();
                showKeyboardDelayed();
                Analytics.logInputIsbn(activity);
            }
        } else if (requestCode == REQUEST_LOGIN) {
            // The held launch starts only when login succeeded. Otherwise it is cleared, so a
            // later unrelated login cannot open this old target.
            if (pendingLaunch != null && resultCode == Activity.RESULT_OK) {
                launchPending(pendingLaunch);
                pendingLaunch = null;
            } else {
                pendingLaunch = null;
            }
        } else if (requestCode == 88) {
            if (resultCode == Activity.RESULT_OK) {
                Intent localIntent = new Intent();
                localIntent.setAction("action_br_switch_to_search");
                activity.sendBroadcast(localIntent);
            }
        } else if (requestCode == REQUEST_SCAN_ALERT && resultCode == 1) {
            showAlertDialog();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Every other method uses this field as its Context. onAttach runs before onCreateView, so
        // bindViews can already use it for the dp-to-pixel conversion.
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (paused) {
            return;
        }
        // The close, cancel and hide ids all just hide the search bar. The back and bottom ids
        // both open the scanner, and the search id does nothing.
        switch (v.getId()) {
            case R.id.btn_search:
                forwardToContentCenter();
                break;
            case R.id.btn_menu:
                // This only leaves edit mode. Entering it happens in showChannelMenu, and while it
                // is on, channel taps are ignored.
                if (adapter.isEditable()) {
                    adapter.setEditable(false);
                    adapter.notifyDataSetChanged();
                    channelMenuLayout.setVisibility(View.GONE);
                    channelMenuLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.menu_bottom_out));
                }
                break;
            case R.id.back:
                startCaptureScan();
                break;
            case R.id.btn_close:
                setSearchVisible(false);
                break;
            case R.id.btn_start_search:
                searchIsbn();
                break;
            case R.id.tv_cancel:
                setSearchVisible(false);
                break;
            case R.id.tv_hide:
                setSearchVisible(false);
                break;
            case R.id.search:
                break;
            case R.id.btn_return:
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.activity_open_in, R.anim.activity_close_out_down);
                break;

            case R.id.bottom:
                startCaptureScan();
                break;

            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The running sync is cancelled and the reference dropped, so no callback fills the lists
        // after teardown.
        if (syncTask != null) {
            if (!syncTask.isCancelled()) {
                syncTask.cancel(true);
            }
            syncTask = null;
        }
        // Saves the order currently on screen, including removals made in onItemClick, before the
        // services are unbound.
        saveChannelOrder();
        // The cloud listener is removed from the binder before the service connection itself is
        // unbound.
        unbindCloud();
        getActivity().unbindService(this);
        // userListener was added to both the login binder and the user session, so it is removed
        // from each of them.
        if (loginBinder != null) {
            loginBinder.removeCallback(userListener);
        }
        if (userSession != null) {
            userSession.removeCallback(userListener);
        }
        getActivity().unbindService(loginConnection);
        //清除上传代码
        Intent intent = new Intent(getActivity(), UploadService.class);
        getActivity().stopService(intent);
        StateStore.reset(activity,"","");
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onPostExecute(Object result) {
        // Rebuild from channelInfos. Any uuid "benguandongtai" is swapped to index 0 when there
        // are at least two entries. Then, with more than six entries, whatever is at index 0 moves
        // to index 6. Example: [A,B,C,D,E,F,G,X] with X matching becomes [X,B,C,D,E,F,G,A] after
        // the swap, then [B,C,D,E,F,G,X,A]. With six or fewer entries, X stays first.
        visibleChannels.clear();
        for (int i = 0; i < channelInfos.size(); i++) {
            RssChannelInfo info = channelInfos.get(i);
            if (channelInfos.size() >= 2 && "benguandongtai".equals(info.getUuid())) {
                Collections.swap(channelInfos, i, 0);
            }
        }
        if (channelInfos.size() > 6) {
            RssChannelInfo infos = channelInfos.remove(0);
            channelInfos.add(6, infos);
        }
        visibleChannels.addAll(channelInfos);
        // The trailing null becomes the extra cell. onChannelSelected and openChannel treat a null
        // channel as a request to go to the content center.
        visibleChannels.add(null);
        // The adapter is null until setupAdapter runs after layout, so a sync that finishes first
        // only fills the lists.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPreExecute() {
        // Only the raw list is cleared. visibleChannels keeps the old items on screen until
        // onPostExecute rebuilds it.
        channelInfos.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        long last = AppPrefs.getLastSyncTime(activity);
        String uid = UserPrefs.getUserId(activity);
        int schoolId = UserPrefs.getSchoolId(activity);
        // A school id of -1 from prefs is stored as 0. Any other value is copied as is.
        IntentActions.currentSchoolId = schoolId == -1 ? 0 : schoolId;
        // Another screen updated the sync timestamp since this fragment last looked, so the
        // channels are reloaded.
        if (last != lastSyncTime) {
            startSync();
            lastSyncTime = last;
        }
        // The school or user changed since the last check. The snapshots are updated,
        // subscriptions are resynced through the cloud service when logged in and bound, and the
        // grid and title are reloaded. If the timestamp check above already started a task,
        // startSync starts another only if that one has finished or was cancelled.
        if (lastSchoolId != schoolId || !lastUserId.equals(uid)) {
            lastSchoolId = schoolId;
            lastUserId = uid;
            if (UserPrefs.getLoginState(activity) == UserPrefs.STATUS_LOGGED_IN && cloudBinder != null) {
                cloudBinder.syncSubscriptions();
            }
            DataManager.getInstance(getActivity().getApplicationContext()).saveUserType("guest", schoolId);
            startSync();
            updateTitle();
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // The cloud listener is created per connection and kept in cloudListener, so unbindCloud
        // can remove exactly this instance.
        cloudBinder = (RssCloudService.CloudBinder) binder;
        if (cloudBinder != null) {
            cloudListener = new CloudServiceListener(this);
            cloudBinder.addListener(cloudListener);

            if (UserPrefs.getLoginState(activity) == UserPrefs.STATUS_LOGGED_IN) {
                cloudBinder.syncSubscriptions();
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Drops the binder and listener. Later code such as onResume and onItemClick then sees a
        // null binder and skips its cloud calls.
        unbindCloud();
    }

    @Override
    public void onUpdateProgress(Object obj) {
        // Each progress item from the sync is an RssCollectionsInfo, which addChannel converts and
        // appends.
        RssCollectionsInfo result = (RssCollectionsInfo) obj;
        addChannel(result);
    }

    public void openBookShelf() {
        Intent localIntent;
        // A configured ShelfConfig.action takes precedence over the BookShelf class. CLEAR_TOP
        // reuses an existing instance in the task instead of stacking a new one.
        if (ShelfConfig.action != null) {
            localIntent = new Intent(ShelfConfig.action);
        } else {
            localIntent = new Intent(getActivity().getApplicationContext(), BookShelf.class);
        }
        localIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(localIntent);
        getActivity().overridePendingTransition(R.anim.activity_stay, R.anim.activity_close_out_bottom);
    }

    public final void setupAdapter() {
        // The adapter is built with the grid's current height, which is 0 if this runs before
        // layout. It is built over visibleChannels, which onPostExecute and onItemClick change
        // before calling notifyDataSetChanged.
        int height = gridView.getHeight();
        adapter = new RssChannelAdapter(activity, visibleChannels, height);
        adapter.setItemListener(this);
        gridView.setAdapter(adapter);
        adapter.setSelectListener(this);
    }

    public final boolean isUpdateAvailable() {
        String localVersion = null;
        try {
            localVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            // Only the part of versionName before the first space is compared, for example "2.3.1"
            // out of "2.3.1 beta".
            String[] infos = localVersion.split(" ");
            localVersion = infos[0];
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Logger.debug(TAG, "Global.verName:" + Global.verName + ", local version:" + localVersion + ", ignore version:" + AppPrefs.getIgnoreVersion(activity));
        // No update is reported when the remote version is empty, equals the installed one, or
        // equals the version the user chose to ignore.
        if (TextUtil.isEmpty(Global.verName)) {
            return false;
        } else if (Global.verName.equals(localVersion)) {
            return false;
        }
        String ignoreVersion = AppPrefs.getIgnoreVersion(activity);
        if (Global.verName.equals(ignoreVersion)) {
            return false;
        }
        // Dot-separated parts are compared as integers from left to right, and the first part that
        // differs decides. Example: local "2.3.1" against remote "2.10" compares 2=2, then 10>3,
        // giving true. A part that is not a number makes Integer.parseInt throw
        // NumberFormatException, which is not caught here.
        String[] local = localVersion.split("\\.");
        String[] remote = Global.verName.split("\\.");
        int min = remote.length > local.length ? local.length : remote.length;
        int index = -1;
        boolean needUpdate = false;
        for (int i = 0; i < min; i++) {
            if (Integer.parseInt(remote[i]) > Integer.parseInt(local[i])) {
                needUpdate = true;
                index = i;
                break;
            } else if (Integer.parseInt(remote[i]) < Integer.parseInt(local[i])) {
                needUpdate = false;
                index = i;
                break;
            }
        }
        // All shared parts were equal, so the longer remote version counts as newer. Remote
        // "2.3.1" against local "2.3" gives true, while remote "2.3" against local "2.3.1" gives
        // false.
        if (index == -1) {
            if (remote.length > local.length) {
                needUpdate = true;
            } else {
                needUpdate = false;
            }
        }
        return needUpdate;
    }

    public void startSync() {
        // A new task is started when there is none, or when the last one has finished or was
        // cancelled. It asks only for sync type "5".
        if (syncTask == null || syncTask.isFinished() || syncTask.isCancelled()) {
            syncTask = new SyncTask(activity);
            // This fragment is registered as the TaskListener, whose onPreExecute,
            // onUpdateProgress and onPostExecute rebuild the channel lists.
            syncTask.setListener(this);
            syncTask.setDataManager(subscriptionStore);
            String[] channelTypes = {String.valueOf(5)};
            syncTask.start(channelTypes);
        }
    }

    public final void showKeyboardDelayed() {
        // Each call creates a new Timer whose thread runs ShowKeyboardTask 300 ms later. By then
        // the search bar has become visible and taken focus.
        Timer timer = new Timer();
        TimerTask task = new ShowKeyboardTask(this);
        timer.schedule(task, 300);
    }

    public final void unbindCloud() {
        Logger.debug(TAG, "onServiceDisconnected");
        // Clears the binder only when a listener was registered, so the binder and listener are
        // always dropped together.
        if (cloudBinder != null && cloudListener != null) {
            cloudBinder.removeListener(cloudListener);
            cloudBinder = null;
            cloudListener = null;
        }
    }

    public void startCaptureScan() {
        Intent localIntent = new Intent(activity, CaptureActivity2.class);
        // The scanner's result comes back under REQUEST_SCAN and is handled by onActivityResult,
        // which passes it to handleCaptureResult.
        localIntent.putExtra("use_defualt_isbn_activity", true);
        getActivity().startActivityForResult(localIntent, REQUEST_SCAN);
        getActivity().overridePendingTransition(R.anim.activity_open_in_short, R.anim.activity_close_out);
    }

    public final void searchIsbn() {
        String isbn = searchEdit.getText().toString();
        // With empty input, the bar stays open and a toast asks for the number. Otherwise the bar
        // closes and the typed text is sent to the same loading screen a scanned ISBN goes to.
        if (!TextUtil.isEmpty(isbn)) {
            setSearchVisible(false);
            Intent localIntent = new Intent(activity, CaptureISBNLoading.class);
            localIntent.putExtra("CaptureIsbn", isbn);
            startActivity(localIntent);
        } else {
            ToastUtil.showText(activity, "请输入ISBN号");
        }
    }

    public void updateTitle() {
        int schoolId = UserPrefs.getSchoolId(activity);
        // Only positive school ids are looked up. Zero, -1, or an id missing from the database all
        // fall back to the default title string.
        if (schoolId > 0) {
            NamedInfo school = schoolDatabase.getSchool(UserPrefs.getSchoolId(activity));
            if (school != null) {
                titleTextView.setText(school.getName());
                return;
            }
        }
        titleTextView.setText(R.string.no_yourself_school_name);
    }

    public void showAlertDialog() {
        CustomDialog builder = new CustomDialog(getActivity());
        builder.setMessage(R.string.scanner_checkin);
        // The two buttons are handled by RetryDialogListener and ReloadDialogListener, both given
        // this fragment.
        builder.setPositiveButton(R.string.confirm, new RetryDialogListener(this));
        builder.setNegativeButton(R.string.cancel, new ReloadDialogListener(this));
        builder.show();
    }

    public void launchPending(PendingLaunch pendingLaunch) {
        startActivity(pendingLaunch.getIntent());
        getActivity().overridePendingTransition(pendingLaunch.getEnterAnim(), pendingLaunch.getExitAnim());
        // Clears the held launch whichever launch is started, so a pending login launch is dropped
        // once any launch happens.
        this.pendingLaunch = null;
    }

    public final void bindViews(View view) {
        titleTextView = (TextView) view.findViewById(R.id.tv_tittle);
        gridView = (StaggeredGridView) view.findViewById(R.id.rss_channel_grid);
        // The grid is fixed at three columns with 6 dp between items, converted to pixels for the
        // current screen density.
        gridView.setColumnCount(3);
        gridView.setItemMargin(DensityUtils.dpToPx(activity, 6.0F));
        channelMenuLayout = (RelativeLayout) view.findViewById(R.id.edit_menu_layout);
        menuButton = (Button) view.findViewById(R.id.btn_menu);
        // Only these views get this fragment as their click listener, so onClick receives only
        // their ids.
        menuButton.setOnClickListener(this);
        bottomLayout = (LinearLayout) view.findViewById(R.id.bottom);
        bottomLayout.setOnClickListener(this);
        searchBar = view.findViewById(R.id.search_layout);
        searchEdit = (EditText) searchBar.findViewById(R.id.et_search_book);
        closeSearchButton = (Button) searchBar.findViewById(R.id.btn_close);
        searchButton = (Button) searchBar.findViewById(R.id.btn_start_search);
        cancelTextView = (TextView) searchBar.findViewById(R.id.tv_cancel);
        hideSearchTextView = (TextView) searchBar.findViewById(R.id.tv_hide);

        closeSearchButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        cancelTextView.setOnClickListener(this);
        hideSearchTextView.setOnClickListener(this);

        // SearchActionListener handles the keyboard action key in the ISBN field.
        searchEdit.setOnEditorActionListener(new SearchActionListener(this));
    }

    @Override
    public void onChannelSelected(RssChannelInfo channelInfo) {
        // While the grid is in edit mode, taps are ignored.
        if (adapter.isEditable()) {
            return;
        }
        // A null channel, such as the trailing extra cell, or a channel without a uuid goes to the
        // content center.
        if (channelInfo == null || channelInfo.getUuid() == null) {
            forwardToContentCenter();
        } else {
            if (channelInfo.getResourceType() == 10 && channelInfo.getLoginRequired() == 1) {
                String url = channelInfo.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    if (url.contains("?")) {
                        if (!url.contains("ycapp")) {
                            url += "&ycapp=" + ApiUrls.APP_KEY;
                        }
                    } else {
                        url += "?ycapp=" + ApiUrls.APP_KEY;
                    }
                }
                channelInfo.setUrl(url);
            }
            PendingLaunch pending = null;
            if (channelInfo != null) {
                // Uuids are compared with string resource values to pick a special screen. Any
                // uuid that matches none of them falls through to openChannel.
                if (channelInfo.getUuid().equals(getString(R.string.shake_shake))) {
                    Intent it = new Intent(getActivity(), ShakeActivity.class);
                    pending = new PendingLaunch(it, R.anim.activity_stay, R.anim.activity_close_out_bottom);
                } else if (channelInfo.getUuid().equals(getString(R.string.saoantitle))) {
                    // The scanner opens at once, with no login check and no PendingLaunch.
                    startCaptureScan();

                    return;
                } else if (getString(R.string.book_card).equals(channelInfo.getUuid())) {
                    Intent it = new Intent(getActivity(), WebAppViewerActivity.class);
                    WebViewerParams params = new WebViewerParams();
                    params.setUseCustomViewer(true);
                    params.setViewerType(channelInfo.getViewerType());
                    params.setUrl(channelInfo.getUrl());
                    params.setTitle(channelInfo.getTitle());
                    // The menu style 1 set next is replaced by IntentActions.menuStyle two lines
                    // later. The same happens in each of these web-viewer branches.
                    params.setViewerClassName("com.gartetor.yichangshitu.WebAppViewerWithBarActivity");
                    params.setMenuStyle(1);
                    params.setToolbarStyle(IntentActions.toolbarStyle);
                    params.setMenuStyle(IntentActions.menuStyle);
                    // book_card passes card type 101 and access_card passes 102, while play_card
                    // and gedetitle set no card type.
                    params.setCardType(101);
                    it.putExtra("webViewerParams", params);
                    pending = new PendingLaunch(it, R.anim.activity_stay, R.anim.activity_close_out_bottom);
                } else if (channelInfo.getUuid().equals(getString(R.string.access_card))) {

                    Intent it = new Intent(getActivity(), WebAppViewerActivity.class);
                    WebViewerParams params = new WebViewerParams();
                    params.setUseCustomViewer(true);
                    params.setViewerType(channelInfo.getViewerType());
                    params.setUrl(channelInfo.getUrl());
                    params.setTitle(channelInfo.getTitle());
                    params.setViewerClassName("com.gartetor.yichangshitu.WebAppViewerWithBarActivity");

                    params.setMenuStyle(1);
                    params.setToolbarStyle(IntentActions.toolbarStyle);
                    params.setMenuStyle(IntentActions.menuStyle);
                    params.setCardType(102);
                    it.putExtra("webViewerParams", params);

                    pending = new PendingLaunch(it, R.anim.activity_stay, R.anim.activity_close_out_bottom);

                } else if (channelInfo.getUuid().equals(getString(R.string.play_card))) {

                    Intent it = new Intent(getActivity(), WebAppViewerActivity.class);
                    WebViewerParams params = new WebViewerParams();

                    params.setUseCustomViewer(true);
                    params.setViewerType(channelInfo.getViewerType());
                    params.setUrl(channelInfo.getUrl());
                    params.setTitle(channelInfo.getTitle());
                    params.setViewerClassName("com.gartetor.yichangshitu.WebAppViewerWithBarActivity");

                    params.setMenuStyle(1);
                    params.setToolbarStyle(IntentActions.toolbarStyle);
                    params.setMenuStyle(IntentActions.menuStyle);
                    it.putExtra("webViewerParams", params);

                    pending = new PendingLaunch(it, R.anim.activity_stay, R.anim.activity_close_out_bottom);

                } else if (channelInfo.getUuid().equals(getString(R.string.gedetitle))) {
                    Intent it = new Intent(getActivity(), WebAppViewerActivity.class);
                    WebViewerParams params = new WebViewerParams();

                    params.setUseCustomViewer(true);
                    params.setViewerType(channelInfo.getViewerType());
                    params.setUrl(channelInfo.getUrl());
                    params.setTitle(channelInfo.getTitle());
                    params.setViewerClassName("com.gartetor.yichangshitu.WebAppViewerWithBarActivity");

                    params.setMenuStyle(1);
                    params.setToolbarStyle(IntentActions.toolbarStyle);
                    params.setMenuStyle(IntentActions.menuStyle);

                    it.putExtra("webViewerParams", params);

                    pending = new PendingLaunch(it, R.anim.activity_stay, R.anim.activity_close_out_bottom);

                } else if (channelInfo.getUuid().equals(getString(R.string.maptitle))) {
                    // The floor guide opens with viewer type 0 rather than the channel's own
                    // viewer type.
                    Intent it = new Intent(getActivity(), FloorGuideActivity.class);
                    WebViewerParams params = new WebViewerParams();
                    params.setUseCustomViewer(true);
                    params.setViewerType(0);
                    params.setUrl(channelInfo.getUrl());
                    params.setTitle(channelInfo.getTitle());
                    it.putExtra("webViewerParams", params);
                    pending = new PendingLaunch(it, R.anim.activity_stay, R.anim.activity_close_out_bottom);
                }
            }
            if (pending != null) {
                // If login is required and the login screen opens, the launch waits for the
                // REQUEST_LOGIN result. With no login binder bound yet, it launches
                // directly.
                if (channelInfo.getLoginRequired() == 1 && loginBinder != null && loginBinder.requireLogin(getActivity(), REQUEST_LOGIN)) {

                    pendingLaunch = pending;
                } else {
                    launchPending(pending);
                }
            } else {
                openChannel(channelInfo);
            }
        }
    }

    public PendingLaunch buildLaunchIntent(RssChannelInfo channelInfo) {
        // Always returns a launch, even when the URL is empty, which only adds a toast. The menu
        // style 0 set here is replaced by IntentActions.menuStyle.
        Intent it = new Intent(getActivity(), WebAppViewerZSActivity.class);
        WebViewerParams params = new WebViewerParams();
        params.setViewerType(1);
        params.setUrl(channelInfo.getUrl());
        params.setTitle(channelInfo.getTitle());
        params.setMenuStyle(0);
        params.setToolbarStyle(IntentActions.toolbarStyle);
        params.setMenuStyle(IntentActions.menuStyle);
        it.putExtra("webViewerParams", params);
        if (TextUtil.isEmpty(channelInfo.getUrl())) {
            ToastUtil.showText(activity, "馆藏查询链接获取失败，请重新登录或联系客服人员");
        }
        return new PendingLaunch(it, R.anim.activity_stay, R.anim.activity_close_out_bottom);
    }

    public void openChannel(RssChannelInfo channelInfo) {
        if (channelInfo == null) {
            forwardToContentCenter();
            return;
        }
        // A null channel has already gone to the content center above. Edit mode blocks every
        // later path.
        int type = channelInfo.getResourceType();
        if (adapter.isEditable()) {
            return;
        }
        // For every type except 5, status 0 blocks the open, showing the channel's message if it
        // has one. Status 2 shows the message and continues.
        if (channelInfo.getResourceType() != 5) {
            String msg = channelInfo.getMessage();
            if (channelInfo.getStatus() == 0) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.showText(activity, channelInfo.getMessage());
                }
                return;
            } else if (channelInfo.getStatus() == 2 && !TextUtils.isEmpty(msg)) {
                ToastUtil.showText(activity, channelInfo.getMessage());
            }
        }
        // Types 10, 15 and 0 open local screens or web viewers. All other types, including 5, go
        // to RssChannelContentActivity in the else branch.
        if ((type == 10)
                || (type == 15)
                || (type == 0)) {
            // This screen opens directly, with no login check and no PendingLaunch, and analytics
            // are logged straight away.
            if (channelInfo.getUuid().equals(activity.getString(R.string.best_benti_library))) {
                Intent it = new Intent(activity, BestBeatifulLibActivity.class);
                activity.startActivity(it);
                getActivity().overridePendingTransition(R.anim.activity_stay, R.anim.activity_close_out_bottom);
                Analytics.logChannelOpen(getActivity(), channelInfo.getUuid());
                return;
            }

            PendingLaunch pending = null;
            if (channelInfo.getUuid().equals(activity.getString(R.string.ic_card))) {
                pending = buildLaunchIntent(channelInfo);
            }
            else if (channelInfo.getUuid().equals(activity.getString(R.string.search_two_version))) {
                // When requireLogin opens the login screen, the result returns under code 88, and
                // onActivityResult sends this same broadcast on success.
                if (channelInfo.getLoginRequired() == 1 && loginBinder != null && loginBinder.requireLogin(getActivity(), 88)) {
                    return;
                }
                Intent localIntent = new Intent();
                localIntent.setAction(
                        "action_br_switch_to_search");
                activity.sendBroadcast(localIntent);
                return;
            }
            else if (channelInfo.getUuid().equals(activity.getString(R.string.chaoxing_bookshelf))) {

                Intent it = new Intent(activity, BookShelf.class);

                it.putExtra("title", channelInfo.getTitle());

                pending = new PendingLaunch(it, R.anim.activity_stay, R.anim.activity_close_out_bottom);
            } else if (channelInfo.getUuid().equals(activity.getString(R.string.newspaper_shelf))) {
                Intent it = new Intent(activity, MyNewspapers.class);
                pending = new PendingLaunch(it, R.anim.activity_stay, R.anim.activity_close_out_bottom);
            } else if (channelInfo.getUuid().equals(activity.getString(R.string.video_shelf))) {
                Intent it = new Intent(activity, MyVideos.class);
                pending = new PendingLaunch(it, R.anim.activity_stay, R.anim.activity_close_out_bottom);
            } else if (channelInfo.getUuid().equals(activity.getString(R.string.audio_shelf))) {
                Intent it = new Intent(activity, MyAudios.class);
                pending = new PendingLaunch(it, R.anim.activity_stay, R.anim.activity_close_out_bottom);
            } else if (channelInfo.getUuid().equals(activity.getString(R.string.openclass_shelf))) {
                Intent it = new Intent(activity, OpenCourseActivity.class);
                pending = new PendingLaunch(it, R.anim.activity_stay, R.anim.activity_close_out_bottom);
            } else if (channelInfo.getUuid().equals(activity.getString(R.string.tittle_video_shelf))) {
                Intent it = new Intent(activity, TittleVideoActivity.class);
                pending = new PendingLaunch(it, R.anim.activity_stay, R.anim.activity_close_out_bottom);
            } else if (channelInfo.getUuid().equals("fuwuxinxi")) {
                Intent it = new Intent(activity, MessageCenterActivity.class);
                activity.startActivity(it);
                activity.overridePendingTransition(R.anim.activity_stay, R.anim.activity_close_out_bottom);
                return;
            } else if (channelInfo.getUuid().equals("kechengbiao")) {
                ToastUtil.showText(activity, "服务尚未开启");
                return;
            } else {
                // Any other uuid opens the generic web viewer with the channel's own viewer type,
                // URL and title.
                int viewerType = channelInfo.getViewerType();
                Intent it = new Intent(getActivity(), WebAppCommonViewer.class);
                WebViewerParams params = new WebViewerParams();
                params.setViewerType(viewerType);
                params.setUrl(channelInfo.getUrl());
                params.setTitle(channelInfo.getTitle());
                it.putExtra("webViewerParams", params);
                pending = new PendingLaunch(it, R.anim.activity_stay, R.anim.activity_close_out_bottom);
            }
            // The same login hold as in onChannelSelected. Analytics are logged only for an
            // immediate launch, not when the held launch runs later from onActivityResult.
            if (channelInfo.getLoginRequired() == 1 && loginBinder != null && loginBinder.requireLogin(getActivity(), REQUEST_LOGIN)) {

                pendingLaunch = pending;
                return;
            }
            launchPending(pending);
            Analytics.logChannelOpen(getActivity(), channelInfo.getUuid());
        } else {
            // The status is set to 2 on this channel object before it is put into the intent, so
            // the content screen receives the updated value.
            channelInfo.setStatus(2);
            Intent intent = new Intent(activity, RssChannelContentActivity.class);
            intent.putExtra("channelInfo", channelInfo);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.activity_stay, R.anim.activity_close_out_bottom);
            Analytics.logChannelContent(activity);
        }
    }

    @Override
    public void showChannelMenu() {
        // Enters edit mode once. Repeated long-presses do nothing until btn_menu leaves edit mode.
        if (adapter.isEditable()) {
            return;
        }
        adapter.setEditable(true);
        adapter.notifyDataSetChanged();
        channelMenuLayout.setVisibility(View.VISIBLE);
        channelMenuLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.menu_bottom_in));
    }

    public void addChannel(RssCollectionsInfo info) {
        RssChannelInfo channel = ChannelConverter.convert(info);
        // Every converted channel is appended. For the ic_card channel a school record is also
        // saved from its homepage URL.
        channelInfos.add(channel);
        if (activity.getString(R.string.ic_card).equals(channel.getUuid())) {
            String homepage = channel.getUrl();
            String homepageAddress = null;
            String homepageDomain = null;
            String urlDomain = null;
            String homepageParts[] = homepage.split("//");
            urlDomain = homepageParts[homepageParts.length - 1];
            String domainParts[] = urlDomain.split("/");
            homepageDomain = domainParts[0];
            try {
                homepageAddress = URLEncoder.encode(homepageDomain, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The school id and province come from string resources parsed with Integer.parseInt,
            // which throws if either one is not numeric.
            SchoolInfo r = new SchoolInfo(Integer.parseInt(activity.getString(R.string.schoolId2)), activity.getString(R.string.no_yourself_school_name), "", homepage, homepageAddress, Integer.parseInt(getResources().getString(R.string.schoolProvince)), 0, "", "", "", "", 0, "", "", "");
            schoolDatabase.save(r);
        }
    }

    public final void setSearchVisible(boolean value) {
        // The chosen animation is started after the visibility change, so it plays on the bar as
        // it appears or disappears.
        if (value) {
            if (showAnim == null) {
                showAnim = AnimationUtils.loadAnimation(activity, R.anim.activity_bottom_in);
            }
            searchBar.setVisibility(View.VISIBLE);
            searchBar.startAnimation(showAnim);
        } else {
            if (hideAnim == null) {
                hideAnim = AnimationUtils.loadAnimation(activity, R.anim.activity_close_out);
            }
            searchBar.setVisibility(View.GONE);
            searchBar.startAnimation(hideAnim);
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hiding the bar also hides the soft keyboard for the search field when the input
            // method is active.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
            }
        }
    }

    public final void handleCaptureResult(Intent data) {

        // Does nothing unless the intent carries a "CaptureIsbn" extra. The checks run in order,
        // so a code containing "BORROWMACHINE:" or "GEDE:" is handled by the first branch even if
        // it is also a URL.
        String bacodeString = data.getStringExtra("CaptureIsbn");
        if (bacodeString != null) {
            Logger.info("CaptureIsbn : " + bacodeString);
            Analytics.logScan(activity);
            Intent localIntent = new Intent(activity, CaptureISBNLoading.class);
            localIntent.putExtra("CaptureIsbn", bacodeString);
            boolean isLendBook = bacodeString.contains("BORROWMACHINE:");
            boolean isGede = bacodeString.contains("GEDE:");
            if (isLendBook || isGede) {

                // The loading screen is started for a result. A result code of 1 under
                // REQUEST_SCAN_ALERT then leads to showAlertDialog.
                getActivity().startActivityForResult(localIntent, REQUEST_SCAN_ALERT);
            } else if (CodeUtils.isUrl(bacodeString)) {
                Intent it = new Intent(Intent.ACTION_VIEW);
                it.setData(Uri.parse(bacodeString));
                startActivity(it);
            } else if (CodeUtils.parseIsbn(bacodeString) != null) {

                // The ISBN launch is held first and started at once only when loginBinder is bound
                // and requireLogin needs no login screen. If the login screen opens, the
                // REQUEST_LOGIN result starts it. With no binder yet, it stays in pendingLaunch.
                PendingLaunch pending = new PendingLaunch(localIntent, 0, 0);
                pendingLaunch = pending;
                if (loginBinder != null && !loginBinder.requireLogin(getActivity(), REQUEST_LOGIN)) {
                    launchPending(pending);
                }
            } else {
                ToastUtil.show(getActivity(), R.string.method_not_avaliable);
            }
        }
    }

    @Override
    public void onItemClick(int index, RssChannelInfo channelInfo) {
        // Taps on the trailing null cell are ignored, as is an index equal to the list size.
        if (index >= 0 && index != visibleChannels.size()) {
            if (channelInfo != null) {
                // Only visibleChannels changes here, and saveChannelOrder later persists it. The
                // removal is also sent to the local store, to the cloud service when bound, and by
                // broadcast.
                visibleChannels.remove(index);
                adapter.notifyDataSetChanged();
                if (subscriptionStore != null) {
                    int schoolId = UserPrefs.getSchoolId(activity);
                    String uid = UserPrefs.getUserId(activity);
                    subscriptionStore.removeChannel(channelInfo.getUuid(), schoolId, uid);
                }
                if (cloudBinder != null) {
                    cloudBinder.removeResource(channelInfo.getUuid(), channelInfo.getResourceType());
                }
                activity.sendBroadcast(new Intent("action_br_remove_static_fragment").putExtra("tag", "subscription"));

                // The channel's cached file, located by uuid, is deleted if it exists.
                String imgUrl = CacheFileUtils.getCachePath(channelInfo.getUuid());
                File cacheFile = new File(imgUrl);
                if (cacheFile.exists()) {

                    cacheFile.delete();
                }
            }
        }
    }

    /**
     * Created together with the fragment, so it exists before onActivityCreated registers it. The
     * same instance is removed in onDestroy.
     */
    public LoginCallback userListener = new LoginEventHandler(this);

    /**
     * Created together with the fragment and exposed to helper classes through getMainHandler.
     */
    public Handler mainHandler = new MainHandler(this);


    public static HomeFragment newInstance() {
        HomeFragment f = new HomeFragment();
        Bundle args = new Bundle();
        // The argument "tag" is set to "home".
        args.putString("tag", "home");
        f.setArguments(args);
        return f;
    }

    /**
     * The connection for LoginService. It stores the binder and registers userListener, then
     * starts an automatic login when prefs say no user is logged in.
     */
    class LoginConnection implements ServiceConnection {

        public LoginConnection() {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            loginBinder = (LoginService.LoginBinder) binder;
            loginBinder.addCallback(userListener);
            if (UserPrefs.getLoginState(activity) == UserPrefs.NOT_LOGGED_IN) {
                loginBinder.autoLogin(getActivity(), false);
            }
        }

        /**
         * Nothing is cleared here, so loginBinder keeps its last value after a disconnect.
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }
}
