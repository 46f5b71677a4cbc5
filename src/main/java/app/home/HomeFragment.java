/*
 * Runs the home screen: a paged grid of channel tiles, a search and scan area, and the connections
 * to the cloud and login services. A SyncTask fills the shared channels list. onPreExecute clears
 * it, onUpdateProgress converts and appends one collection at a time, and onPostExecute appends a
 * trailing null entry before refreshing the adapter. The adapter and pager read the same list by
 * index. Tile clicks in onItemClick become PendingLaunch objects, which are started at once or
 * parked in pendingAction until a request-code-992 result arrives after login. onAttach must set
 * activity and onCreateView must bind the views before onActivityCreated, because that method uses
 * both.
 */
package app.home;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.chaoxing.bookshelf.BookShelf;
import com.gartetor.zhihuiyixueyuan.R;
import com.gartetor.cloud.CloudDiskActivity;
import com.gartetor.document.NamedInfo;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.document.RssCollectionsInfo;
import com.gartetor.document.WebViewerParams;
import com.gartetor.logic.RssCloudService;
import com.gartetor.scholarship.ui.ResourceChannelActivity;
import com.gartetor.school.LoginService;
import com.gartetor.school.document.SchoolInfo;
import com.gartetor.ui.BestBeatifulLibActivity;
import com.gartetor.ui.CaptureISBNLoading;
import com.gartetor.ui.MainActivity;
import com.gartetor.ui.MyAudios;
import com.gartetor.ui.MyNewspapers;
import com.gartetor.ui.MyVideos;
import com.gartetor.ui.OpenCourseActivity;
import com.gartetor.ui.TittleVideoActivity;
import com.gartetor.ui.WebAppCommonViewer;
import com.gartetor.ui.WebAppViewerActivity;
import com.gartetor.ui.contentcenter.ContentCenterResourceActivity;
import com.gartetor.ui.rss.RssChannelContentActivity;
import com.gartetor.widget.PagerIndicators;
import com.gartetor.widget.ScrollPager;
import com.google.zxing.client.android.CaptureActivity2;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import app.common.config.ShelfConfig;
import app.common.core.dialog.CustomDialog;
import app.common.core.text.TextUtil;
import app.main.AppController;
import app.main.AppFlags;
import app.main.account.state.StateStore;
import app.main.async.TaskListener;
import app.feed.cache.CacheFileUtils;
import app.feed.config.AppConfig;
import app.main.data.AppPrefs;
import app.core.data.DataManager;
import app.main.event.EventListener;
import app.main.support.ChannelConverter;
import app.main.support.ThemeConfig;
import app.main.task.CoverDownloadTask;
import app.main.task.SyncTask;
import app.login.LoginCallback;
import app.core.prefs.UserPrefs;
import app.main.user.UserSession;
import app.feed.account.db.SchoolDatabase;
import app.feed.util.Analytics;
import app.main.util.CodeUtils;
import app.util.HttpFetcher;
import app.util.IntentActions;
import app.feed.util.Logger;
import app.util.NetworkUtils;
import app.feed.util.ToastUtil;

/**
 * The fragment itself is the listener for the pager, adapter, indicators, SyncTask, cloud service
 * connection and events, so all of those callbacks read and change the same fields here.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, ChannelAdapter.OnChannelListener,
        ScrollPager.OnItemClickListener, ScrollPager.OnPageChangedListener, ScrollPager.OnDragListener, ServiceConnection,
        PagerIndicators.PagerIndicatorsListener, TaskListener, ScrollPager.OnAddPageListener,
        EventListener {
    public String tag = HomeFragment.class.getSimpleName();

    /**
     * Holds the fragment most recently made by newInstance; each call replaces it.
     */
    public static HomeFragment instance;
    public static HomeFragment newInstance() {
        instance = new HomeFragment();
        return instance;
    }

    /**
     * Returns null until the cloud service has connected, and again after unbindCloud clears it.
     */
    public static RssCloudService.CloudBinder getCloudService(HomeFragment fragment) {
        return fragment.cloudService;
    }

    public static EditText getIsbnInput(HomeFragment fragment) {
        return fragment.isbnInput;
    }

    /**
     * Set in onAttach and used everywhere as the Context, so it is null before attachment.
     */
    public Activity activity;

    public ScrollPager pager;


    public PagerIndicators indicators;

    public View searchPanel;

    public Button contentButton;
    public Button scanIsbnButton;
    public ImageView homeIcon;
    public ImageButton menuButton;

    public View scanBar;

    public TextView titleText;

    /**
     * Sync time seen at the last load; onResume compares it with the stored value to decide
     * whether to reload.
     */
    public long lastUpdate = 0;

    public SlidingMenu slidingMenu;

    /**
     * Loaded lazily by setSearchVisible the first time each direction is needed.
     */
    public Animation fadeInSearch = null;
    public Animation fadeOutSearch = null;

    public View searchLayout;
    public EditText isbnInput;
    public Button cancelButton;
    public Button searchButton;
    public TextView searchHint1;
    public TextView searchHint2;

    public AppController application;

    /**
     * Updated by onPageChanged; onResume reselects this indicator after a theme change.
     */
    public int currentPage;

    public UserSession userSession;

    /**
     * Stays null until LoginConnection.onServiceConnected runs, so every use checks it for null
     * first.
     */
    public LoginService.LoginBinder loginBinder;

    /**
     * A launch held back until login finishes; startAction clears it, and so does any other result
     * for request code 992.
     */
    public PendingLaunch pendingAction = null;

    public ChannelAdapter adapter;

    /**
     * The same list instance is passed to the adapter, so changes made here show once
     * adapter.refresh is called. The index of each entry matches the pager's item index, and after
     * a full load the last entry is null.
     */
    public ArrayList<RssChannelInfo> channels;

    /**
     * The current load task; reloadLoader replaces it only once it is null, finished or cancelled.
     */
    public SyncTask loader;

    /**
     * Both are shared by the scan bar and the search panel, so fadeOutAnim carries only the most
     * recently set listener.
     */
    public Animation fadeInAnim;
    public Animation fadeOutAnim;

    public DataManager dataManager;

    public RssCloudService.CloudBinder cloudService;
    public RssCloudService.CloudListener cloudListener;

    public SchoolDatabase schoolDb;
    public int statusBarHeight;

    public SchoolSyncHelper schoolSync;
    public LoginConnection loginConnection;

    /**
     * Baseline for onResume, which compares it with the static ThemeConfig.themeId to find a theme
     * change.
     */
    public int lastThemeId;

    /**
     * Baseline user id; onResume compares it with the stored id to find an account switch.
     */
    public String currentUser;

    public int lastSchoolId;

    public boolean folderMode;

    /**
     * Registered with both the login binder and the user session, and removed from both in
     * onDestroy.
     */
    public LoginCallback loginCallback = new HomeLoginCallback(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Must run here, since onActivityCreated uses pager, indicators and titleText straight
        // away.
        bindViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        super.onCreate(savedInstanceState);
        schoolDb = SchoolDatabase.getInstance(getActivity()
                .getApplicationContext());
        // These values, with lastSchoolId below, are the baselines onResume uses to detect a
        // change of user, school or theme.
        currentUser = UserPrefs.getUserId(activity);
        ThemeConfig.themeId = AppPrefs.getThemeId(activity);
        lastThemeId = ThemeConfig.themeId;

        application = (AppController) getActivity().getApplication();

        updateTitle();

        channels = new ArrayList<RssChannelInfo>();
        // createAdapter receives this exact list, so the loader callbacks fill what the adapter
        // displays.
        adapter = createAdapter(activity, channels);
        adapter.setFolderMode(isFolderMode());

        // The top of the window's visible frame equals the status bar height in pixels, which the
        // pager needs for its layout.
        Rect rect = new Rect();
        getActivity().getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(rect);
        statusBarHeight = rect.top;
        pager.setStateBarHeightInpx(statusBarHeight);
        dataManager = DataManager.getInstance(activity.getApplicationContext());

        // These animations are shared by setScanBarVisible and setSearchPanelVisible.
        fadeInAnim = AnimationUtils.loadAnimation(activity,
                R.anim.anim_jump_in_from_top);
        fadeOutAnim = AnimationUtils.loadAnimation(activity,
                R.anim.anim_jump_out_from_bottom);
        adapter.setDataManager(dataManager);
        adapter.setOnChannelListener(this);
        pager.setOnItemClickListener(this);
        pager.setOnPageChangedListener(this);
        pager.setOnDragListener(this);
        pager.setOnAddPageListener(this);

        indicators.setPagerIndicatorsListener(this);
        pager.setAdapter(adapter);

        // Starts the first load; its callbacks fill channels.
        reloadLoader();
        lastSchoolId = UserPrefs.getSchoolId(activity);
        lastUpdate = AppPrefs.getLastSyncTime(activity);

        AppConfig.getInstance().register(new ActivityHandler(getActivity()));

        // Starting the service before binding keeps it running after this fragment unbinds; the
        // binding then delivers the binder to onServiceConnected below.
        Intent cloudIntent = new Intent(activity, RssCloudService.class);
        activity.startService(cloudIntent);
        application.registerServiceAction(RssCloudService.SERVICE_ACTION);
        activity.bindService(cloudIntent, this,
                Context.BIND_AUTO_CREATE);

        // The connection object has to exist before bindLoginService passes it to bindService.
        loginConnection = new LoginConnection();
        bindLoginService();
        application.registerServiceAction(LoginService.SERVICE_ACTION);

        // schoolSync stays null unless both flags are set, so onPause and onResume check for null.
        if (AppFlags.schoolEdition && AppFlags.schoolSyncEnabled) {
            schoolSync = new SchoolSyncHelper(activity);
            schoolSync.start();
        }

        // Registers loginCallback on the first call only, then initialises the session from the
        // stored ids.
        initUserSession();
        indicators
                .setSelectedColor(getResources().getColor(ThemeConfig.getSelectedColor()));
        // The binding to LoginService completes asynchronously. An ISBN taken from the launch
        // intent is opened here only if loginBinder is already set and requireLogin returns false;
        // otherwise it stays in pendingAction.
        handleCaptureIntent(getActivity().getIntent());

    }

    /**
     * Empty hook run at the end of onChannelDeleted; a subclass can override it to react after a
     * deletion.
     */
    public void onBindFinished() {

    }

    /**
     * On connect, stores the binder and registers loginCallback, then starts auto login when the
     * saved state asks for it. Disconnect does nothing, so loginBinder keeps the old reference.
     */
    class LoginConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            loginBinder = (LoginService.LoginBinder) service;
            loginBinder.addCallback(loginCallback);
            int loginState = UserPrefs.getLoginState(activity);
            if (loginState == UserPrefs.AUTO_LOGIN) {
                loginBinder.autoLogin(getActivity(), false);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

    }

    /**
     * Saves the current tile order as a list of uuids keyed by school and user, skipping null
     * entries. For example, channels [A, B, null] are saved as [A's uuid, B's uuid]. onDestroy
     * calls this, so moves made in the pager are kept.
     */
    public final void uploadChannels() {
        List<String> functionCodes = new ArrayList<String>();
        for (RssChannelInfo channelInfo : channels) {
            if (null != channelInfo) {
                functionCodes.add(channelInfo.getUuid());
            }
        }

        int schoolId = UserPrefs.getSchoolId(activity);
        String userId = UserPrefs.getUserId(activity);
        if (null != dataManager) {
            dataManager.saveChannelOrder(functionCodes, schoolId,
                    userId);
        }
    }

    public void bindViews(View view) {
        pager = (ScrollPager) view.findViewById(R.id.scrollPager);

        indicators = (PagerIndicators) view.findViewById(R.id.pagerIndicator);

        searchPanel = view.findViewById(R.id.function_search_panel);
        contentButton = (Button) view.findViewById(R.id.btn_contentcenter);
        scanIsbnButton = (Button) view.findViewById(R.id.btn_scan_isbn);
        homeIcon = (ImageView) view.findViewById(R.id.home_icon);

        menuButton = (ImageButton) view.findViewById(R.id.menu);
        // The menu button is hidden but still gets a click listener.
        menuButton.setVisibility(View.GONE);
        scanBar = view.findViewById(R.id.scan_panel);
        titleText = (TextView) view.findViewById(R.id.title);

        homeIcon.setOnClickListener(this);
        contentButton.setOnClickListener(this);
        scanIsbnButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        scanBar.setOnClickListener(this);

        searchLayout = view.findViewById(R.id.search_layout);
        isbnInput = (EditText) searchLayout.findViewById(R.id.isbn_text);
        cancelButton = (Button) searchLayout.findViewById(R.id.cancel);
        searchButton = (Button) searchLayout.findViewById(R.id.search);
        searchHint1 = (TextView) searchLayout.findViewById(R.id.search_hint1);
        searchHint2 = (TextView) searchLayout.findViewById(R.id.search_hint2);

        cancelButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchHint1.setOnClickListener(this);
        searchHint2.setOnClickListener(this);

        // The keyboard's search action runs searchIsbn and returns true to consume the event;
        // other actions return false so default handling goes on.
        isbnInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchIsbn();
                    return true;
                }
                return false;
            }
        });

        // The back button is shown and wired only when this flag is set.
        if (AppFlags.showBackButton) {
            ImageView backButton = (ImageView) (view
                    .findViewById(R.id.btn_back));
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(this);
        }
    }

    /**
     * While a load is still running this does nothing, so repeated calls, such as both calls in
     * one onResume, start at most one new task.
     */
    public void reloadLoader() {
        if (loader == null || loader.isFinished() || loader.isCancelled()) {
            loader = new SyncTask(activity);
            loader.setListener(this);
            loader.setDataManager(dataManager);
            loader.start(new String[]{String.valueOf(5)});
        }
    }

    /**
     * Binding is asynchronous; loginBinder is set only later, in
     * LoginConnection.onServiceConnected.
     */
    public void bindLoginService() {
        Intent loginIntent = new Intent(activity, LoginService.class);
        activity.bindService(loginIntent, loginConnection,
                Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Clears the cloud references only when both are set. It is called both from onDestroy and
     * when the service disconnects.
     */
    public final void unbindCloud() {
        Logger.info(tag, "onServiceDisconnected");
        if (cloudService != null && cloudListener != null) {
            cloudService.removeListener(cloudListener);
            cloudService = null;
            cloudListener = null;
        }
    }

    /**
     * Cancels the loader first so no late callback changes channels. It then saves the tile order
     * from channels and releases the services and callbacks.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (loader != null) {
            if (!loader.isCancelled()) {
                loader.cancel(true);
            }
            loader = null;
        }

        uploadChannels();

        unbindCloud();

        // The fragment itself is the connection for the cloud service, so it is passed here; the
        // login service uses loginConnection below.
        activity.unbindService(this);

        if (loginBinder != null) {
            loginBinder.removeCallback(loginCallback);
        }

        if (userSession != null) {
            userSession.removeCallback(loginCallback);
            userSession = null;
        }
        activity.unbindService(loginConnection);

        StateStore.reset(activity, "", "");

    }

    /**
     * While paused, onClick ignores every click and the school sync helper is paused too.
     */
    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
        if (schoolSync != null) {
            schoolSync.setPaused(isPause);
        }
    }

    public boolean isPause = false;

    /**
     * Compares stored preferences with the saved baselines and reacts only to what changed. A
     * school id of -1 is published as 0; any other id is used as it is.
     */
    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
        if (schoolSync != null) {
            schoolSync.setPaused(isPause);
        }
        long currentUpdate = AppPrefs.getLastSyncTime(activity);
        String user = UserPrefs.getUserId(activity);

        int schoolId = UserPrefs.getSchoolId(activity);
        IntentActions.currentSchoolId = schoolId != -1 ? schoolId : 0;

        // A newer sync time from elsewhere triggers a fresh load of the tiles.
        if (currentUpdate != lastUpdate) {
            reloadLoader();
            lastUpdate = currentUpdate;
        }

        // On a change of school or user, the baselines are updated and subscriptions are synced if
        // logged in and the cloud is connected. The session is then reinitialised, the tiles
        // reloaded and the title refreshed.
        if (lastSchoolId != schoolId || !currentUser.equals(user)) {
            lastSchoolId = schoolId;
            currentUser = user;
            if (UserPrefs.getLoginState(activity) == UserPrefs.STATUS_LOGGED_IN
                    && null != cloudService) {
                cloudService.syncSubscriptions();
            }
            DataManager.getInstance(getActivity().getApplicationContext()).saveUserType("guest", schoolId);
            initUserSession();
            reloadLoader();
            updateTitle();
        }

        // After a theme change, the adapter is redrawn, the indicator recoloured and the current
        // page selected again.
        if (lastThemeId != ThemeConfig.themeId) {
            lastThemeId = ThemeConfig.themeId;
            adapter.refresh();
            indicators.setSelectedColor(getResources().getColor(
                    ThemeConfig.getSelectedColor()));
            indicators.setSelectedIndicator(currentPage);
        }
    }

    /**
     * Shows the school's name when the stored school id is above 0 and the database has that
     * school; otherwise it shows the app name. For example, an id of 0 or -1 shows the app name.
     */
    public void updateTitle() {
        if (UserPrefs.getSchoolId(activity) > 0) {
            NamedInfo namedInfo = schoolDb.getSchool(UserPrefs
                    .getSchoolId(activity));
            if (namedInfo != null) {
                titleText.setText(namedInfo.getName());
                return;
            }
        }

        titleText.setText(R.string.app_name);
    }

    /**
     * Because the callback is registered only while userSession is null, repeated calls from
     * onResume add no duplicates, yet init runs every time with the current ids.
     */
    public final void initUserSession() {
        if (userSession == null) {
            userSession = UserSession.getInstance();
            userSession.registerCallback(loginCallback);
        }
        int mappingId = UserPrefs.getMappingId(activity);
        int schoolId = UserPrefs.getSchoolId(activity);
        String loginUid = UserPrefs.getUserId(activity);
        userSession.init(mappingId, schoolId, loginUid, activity);
    }

    @Override
    public void onClick(View v) {

        // Ignores every click between onPause and onResume.
        if (isPause) {
            return;
        }

        int id = v.getId();
        if (id == R.id.btn_contentcenter) {
            openContentCenter();

        } else if (id == R.id.scan_panel) {
            // Tapping the scan bar leaves edit mode.
            setEditMode(false);

        } else if (id == R.id.btn_scan_isbn) {
            startCapture();

        } else if (id == R.id.cancel) {
            setSearchVisible(false);

        } else if (id == R.id.search) {
            searchIsbn();

        } else if (id == R.id.search_hint1) {
            setSearchVisible(false);

        } else if (id == R.id.search_hint2) {
            setSearchVisible(false);

        } else if (id == R.id.home_icon) {
            // The home icon assumes the host activity is MainActivity.
            MainActivity ma = (MainActivity) getActivity();
            ma.toggleMenu();

        } else if (id == R.id.btn_back) {
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);

        }

    }

    /**
     * The request is made through the activity with code 991, so the result is delivered to the
     * activity's onActivityResult.
     */
    public void startCapture() {
        Intent intent = new Intent(activity, CaptureActivity2.class);
        intent.putExtra("use_defualt_isbn_activity", true);
        getActivity().startActivityForResult(intent, REQUEST_CODE_CAPTURE);
        getActivity().overridePendingTransition(R.anim.anim_jump_in_from_top, R.anim.float_exit);

    }

    /**
     * In folder mode a broadcast is sent instead of starting an activity, and only the activity
     * path checks the network first.
     */
    public void openContentCenter() {
        if (!folderMode) {
            if (!HttpFetcher.isNetworkAvailable(activity)) {
                ToastUtil.showNetworkError(activity);
                return;
            }
            startActivity(new Intent(activity, ContentCenterResourceActivity.class));
            getActivity().overridePendingTransition(R.anim.anim_jump_in_from_top, R.anim.zoom_enter);
        } else {
            Intent intent = new Intent("action_br_forward_ContentCenterResourceFragment");
            activity.sendBroadcast(intent);
        }
    }

    /**
     * A configured action string starts the bookshelf through an implicit intent; otherwise
     * BookShelf is started by class. CLEAR_TOP clears any activities above an existing instance.
     */
    public void openBookShelf() {
        Intent intent;
        String bookShelfClassName = ShelfConfig.action;
        if (null != bookShelfClassName) {
            intent = new Intent(bookShelfClassName);
        } else {
            intent = new Intent(getActivity().getApplicationContext(), BookShelf.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.zoom_book_shelf_enter, R.anim.zoom_book_shelf_exit);
    }

    /**
     * Shown when the request-code-993 result comes back as 1; confirming opens the bookshelf, and
     * the negative listener does nothing.
     */
    public void showCaptureDialog() {
        CustomDialog dlg = new CustomDialog(getActivity());
        dlg.setMessage(R.string.alert);
        dlg.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openBookShelf();
            }
        });
        dlg.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dlg.show();
    }

    /**
     * Empty input shows a hint and leaves the panel open. Otherwise the panel and keyboard are
     * hidden and the loading screen starts with the same "CaptureIsbn" extra that
     * handleCaptureIntent reads.
     */
    public final void searchIsbn() {
        String text = isbnInput.getText().toString();

        if (TextUtil.isEmpty(text)) {
            ToastUtil.show(activity, R.string.hint_isbn_number);
            return;
        }

        setSearchVisible(false);

        Intent intent = new Intent(activity, CaptureISBNLoading.class);
        intent.putExtra("CaptureIsbn", text);
        startActivity(intent);

    }

    /**
     * Routes a scanned value by its content, testing in order: the two prefixes, then URL, then
     * ISBN. Because of that order, a value containing "GEDE:" goes to the loading screen with code
     * 993 even if it also reads as a URL. An intent without the extra is ignored.
     */
    public void handleCaptureIntent(Intent data) {

        String captureIsbn = data.getStringExtra("CaptureIsbn");
        if (captureIsbn != null) {
            Logger.debug("CaptureIsbn : " + captureIsbn);
            Analytics.logScan(activity);

            Intent intent = new Intent(activity, CaptureISBNLoading.class);
            intent.putExtra("CaptureIsbn", captureIsbn);

            if (captureIsbn.contains("BORROWMACHINE:")
                    || captureIsbn.contains("GEDE:")) {
                getActivity().startActivityForResult(intent, 993);
            } else if (CodeUtils.isUrl(captureIsbn)) {
                // A value that CodeUtils treats as a URL is handed to whatever app handles
                // ACTION_VIEW.
                Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                viewIntent.setData(Uri.parse(captureIsbn));
                startActivity(viewIntent);
            } else if (CodeUtils.parseIsbn(captureIsbn) != null) {
                // pendingAction is stored before requireLogin. When requireLogin returns true, the
                // launch is resumed by the 992 result in onActivityResult.
                pendingAction = new PendingLaunch(intent, 0, 0);
                if (loginBinder != null
                        && !loginBinder.requireLogin(
                        getActivity(), REQUEST_CODE_PENDING_ACTION)) {
                    startAction(pendingAction);
                }
            } else {
                ToastUtil.show(getActivity(), R.string.not_book_isbn);
            }

        }
    }

    /**
     * Works only when the visibility actually changes. Showing sets VISIBLE at once. Hiding leaves
     * the bar visible until the out animation ends, then sets GONE.
     */
    public final void setScanBarVisible(boolean visible) {
        if (visible && scanBar.getVisibility() != View.VISIBLE) {
            scanBar.setVisibility(View.VISIBLE);
            scanBar.startAnimation(fadeInAnim);
        } else if (!visible && scanBar.getVisibility() != View.GONE) {
            Animation.AnimationListener listener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    scanBar.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            };
            // fadeOutAnim and its single listener are shared with setSearchPanelVisible.
            // setEditMode hides only one of the two views per call.
            fadeOutAnim.setAnimationListener(listener);
            scanBar.startAnimation(fadeOutAnim);
        }
    }

    /**
     * Same pattern as setScanBarVisible, for the search panel.
     */
    public final void setSearchPanelVisible(boolean visible) {
        if (visible && searchPanel.getVisibility() != View.VISIBLE) {
            searchPanel.setVisibility(View.VISIBLE);
            searchPanel.startAnimation(fadeInAnim);
        } else if (!visible && searchPanel.getVisibility() != View.GONE) {
            Animation.AnimationListener listener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    searchPanel.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            };
            fadeOutAnim.setAnimationListener(listener);
            searchPanel.startAnimation(fadeOutAnim);

        }
    }

    /**
     * Factory method, so a subclass can supply a different adapter for the same list.
     */
    public ChannelAdapter createAdapter(Context context,
                                    ArrayList<RssChannelInfo> channels) {
        return new ChannelAdapter(context, channels);
    }

    /**
     * Can return the trailing null entry that onPostExecute adds.
     */
    public RssChannelInfo getChannel(int index) {
        return channels.get(index);
    }

    /**
     * Both animations are loaded once and reused. Hiding sets GONE straight away and then plays
     * the exit animation, and it closes the keyboard if the input method is active.
     */
    public void setSearchVisible(final boolean visible) {
        if (visible) {
            if (fadeInSearch == null) {
                fadeInSearch = AnimationUtils.loadAnimation(activity,
                        R.anim.float_enter);
            }
            searchLayout.setVisibility(View.VISIBLE);
            searchLayout.startAnimation(fadeInSearch);

        } else {
            if (fadeOutSearch == null) {
                fadeOutSearch = AnimationUtils.loadAnimation(activity,
                        R.anim.float_exit);
            }
            searchLayout.setVisibility(View.GONE);
            searchLayout.startAnimation(fadeOutSearch);

            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(
                        isbnInput.getWindowToken(), 0);
            }
        }
    }

    /**
     * Adds the trailing null once all collections are in. onItemClick opens the content center for
     * it, and uploadChannels and cacheCover skip it.
     */
    @Override
    public void onPostExecute(Object result) {
        channels.add(null);
        adapter.refresh();
    }

    /**
     * Clearing here makes each reload replace the tiles instead of adding to them.
     */
    @Override
    public void onPreExecute() {
        channels.clear();
    }

    /**
     * Each progress update carries one collection, so tiles appear one by one as the load goes on.
     */
    @Override
    public void onUpdateProgress(Object progress) {
        RssCollectionsInfo collection = (RssCollectionsInfo) progress;
        onCollectionLoaded(collection);
    }

    /**
     * 992 resumes a login-gated launch and 991 returns from the scanner; 993 is used as a literal
     * in handleCaptureIntent and onActivityResult.
     */
    protected static final int REQUEST_CODE_PENDING_ACTION = 992;
    protected static final int REQUEST_CODE_CAPTURE = 991;

    public void onCollectionLoaded(RssCollectionsInfo collection) {
        RssChannelInfo channel = ChannelConverter.convert(collection);

        // Before the add, channels.size() is the index the new tile will take. If that index falls
        // on the screen now shown, its cover is cached at once; tiles on other pages wait for
        // onPageChanged.
        if (pager.getPageOf(channels.size()) == pager.getCurScreen()) {
            cacheCover(collection, channel);
        }

        // For the web resource channel, the host is taken as the text after the last "//" and
        // before the next "/". A value without "//" uses everything up to its first "/".
        if (channel.getUuid().equals(activity.getString(R.string.funcode_webresource))) {
            String url = channel.getUrl();
            String[] urlParts = url.split("//");
            String domain = (urlParts[urlParts.length - 1]).split("/")[0];
            String enCodeKey = null;
            // If encoding fails, enCodeKey stays null and the school record is saved with it.
            try {
                enCodeKey = URLEncoder.encode(domain, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Both ids are parsed from string resources, so those resources must hold integers or
            // parseInt throws.
            SchoolInfo schoolInfo = new SchoolInfo(
                    Integer.parseInt(getResources().getString(R.string.school_minus_1)),
                    getResources().getString(R.string.app_name),
                    "", url, enCodeKey,
                    Integer.parseInt(getResources().getString(R.string.school_default_channel)),
                    0, "", "", "", "", 0, "", "", "");
            schoolDb.save(schoolInfo);
        }
        channels.add(channel);
    }

    /**
     * Resource types 3, 2, 0 and 10 use the channel's cover URL when it is not empty. Type 4
     * returns with nothing cached. Any other type goes on with no URL. Channels whose uuid starts
     * with the favorite string are skipped.
     */
    public void cacheCover(RssCollectionsInfo rss,
                              RssChannelInfo channel) {
        if (channel == null) {
            return;
        }
        String funcode = channel.getUuid();
        String coverUrl = null;

        if ((channel.getResourceType() == 3
                || channel.getResourceType() == 2
                || channel.getResourceType() == 0
                || channel.getResourceType() == 10)) {
            if (!TextUtil.isEmpty(channel.getCoverUrl())) {
                coverUrl = channel.getCoverUrl();
            }
        } else if (channel.getResourceType() == 4) {
            return;
        }

        if (!funcode.startsWith(activity.getString(R.string.favorite))) {
            // The collection is saved only when one is passed in and no-image mode is off;
            // onPageChanged passes null, so it never saves.
            if (rss != null
                    && !AppPrefs
                    .isNoImageMode(activity)) {
                SyncTask
                        .saveCollection(rss);
            }

            final String coverImage = CacheFileUtils.getCoverPath(funcode);
            if (NetworkUtils.isEmpty(coverImage)) {
                return;
            }

            // Covers fetched within the last day are not downloaded again
            File coverFile = new File(coverImage);
            long now = System.currentTimeMillis();
            if (coverFile.exists()
                    && now - coverFile.lastModified() < 24 * 60 * 60000) {
                return;
            }

            CoverDownloadTask fetcher = new CoverDownloadTask();
            fetcher.setListener(new CoverTaskListener(this));

            // An empty third argument is passed when the channel has no cover URL.
            if (coverUrl != null && !coverUrl.equals("")) {
                fetcher.start(new String[]{funcode, coverImage, coverUrl});
            } else {
                fetcher.start(new String[]{funcode, coverImage, ""});
            }
        }

    }

    /**
     * Turning off the sliding menu's touch handling leaves drags to the pager while tiles are
     * being edited.
     */
    @Override
    public void onEnterEditMode() {
        if (slidingMenu != null) {
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        }
        setEditMode(true);
        Analytics.onEditChannels(activity);
    }

    /**
     * Adds an indicator for each page the pager adds, so the two counts stay equal.
     */
    @Override
    public void onPageAdded() {
        indicators.addIndicator();
    }

    /**
     * Entering edit mode shows the scan bar and hides the search panel; leaving does the reverse.
     */
    public final void setEditMode(boolean editMode) {
        adapter.setEditMode(editMode);
        adapter.refresh();
        setScanBarVisible(editMode);
        setSearchPanelVisible(!editMode);
        pager.setEditMode(editMode);
    }

    /**
     * Ignores a negative index or a null channel. Otherwise it removes the tile from the list and
     * the pager, then from the saved order, from the cloud service if connected, and deletes its
     * cache file.
     */
    @Override
    public void onChannelDeleted(RssChannelInfo source, int index) {
        if (index < 0 || null == source) {
            return;
        }

        channels.remove(source);
        pager.removeItem(index);
        adapter.refresh();
        if (null != dataManager) {
            int schoolId = UserPrefs.getSchoolId(activity);
            String userId = UserPrefs.getUserId(activity);
            dataManager.removeChannel(source.getUuid(),
                    schoolId, userId);
        }
        if (null != cloudService && null != source) {
            cloudService.removeResource(source.getUuid(),
                    source.getResourceType());
        }
        String path = CacheFileUtils.getCachePath(source.getUuid());
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        onBindFinished();
    }

    @Override
    public void onItemMoved(int index) {
    }

    @Override
    public void onDragStart() {
    }

    /**
     * The trailing null tile opens the content center. In edit mode a click does nothing.
     */
    @Override
    public void onItemClick(int index) {

        RssChannelInfo channel = getChannel(index);

        if (null == channel) {
            openContentCenter();
            return;
        }

        int viewerType = channel.getResourceType();
        if (adapter.isEditMode()) {
        } else {
            // Every type except 5 is gated by status. Status 0 shows the channel's message, if
            // any, and stops; any other status shows the message and goes on.
            if (channel.getResourceType() != 5) {
                String msg = channel.getMessage();
                if (channel.getStatus() != 0) {
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.showText(getActivity().getApplicationContext(),
                                channel.getMessage());
                    }
                } else {
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.showText(getActivity().getApplicationContext(),
                                channel.getMessage());
                    }
                    return;
                }
            }
            // Types 10, 15 and 0 are dispatched by uuid to a specific screen; every other type
            // opens the channel content screen after its status is set to 2.
            if (viewerType == 10
                    || viewerType == 15
                    || viewerType == 0) {
                if (channel.getUuid().equals(activity.getString(R.string.funcode_maxlib))) {
                    Intent intent = new Intent(activity,
                            BestBeatifulLibActivity.class);
                    activity.startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.zoom_book_shelf_enter, R.anim.zoom_book_shelf_exit);
                    Analytics.logChannelOpen(getActivity(), channel.getUuid());
                } else {
                    PendingLaunch launch = null;
                    if (channel.getUuid().equals(activity.getString(R.string.funcode_webresource))) {
                        launch = buildWebAction(channel);
                    } else if (channel.getUuid().equals(activity.getString(R.string.funcode_api))) {
                        Intent intent = new Intent(activity,
                                ResourceChannelActivity.class);
                        launch = new PendingLaunch(intent, R.anim.zoom_book_shelf_enter, R.anim.zoom_book_shelf_exit);

                    } else if (channel.getUuid().equals(activity.getString(R.string.funcode_book))) {
                        Intent intent = new Intent(activity, BookShelf.class);
                        intent.putExtra("title", channel.getTitle());
                        launch = new PendingLaunch(intent,R.anim.zoom_book_shelf_enter, R.anim.zoom_book_shelf_exit);

                    } else if (channel.getUuid().equals(activity.getString(R.string.funcode_newpaper))) {

                        Intent intent = new Intent(activity, MyNewspapers.class);
                        launch = new PendingLaunch(intent,R.anim.zoom_book_shelf_enter, R.anim.zoom_book_shelf_exit);

                    } else if (channel.getUuid().equals(activity.getString(R.string.funcode_video))) {

                        Intent intent = new Intent(activity, MyVideos.class);
                        launch = new PendingLaunch(intent,R.anim.zoom_book_shelf_enter, R.anim.zoom_book_shelf_exit);

                    } else if (channel.getUuid().equals(activity.getString(R.string.funcode_audiolib))) {

                        Intent intent = new Intent(activity, MyAudios.class);
                        launch = new PendingLaunch(intent,R.anim.zoom_book_shelf_enter, R.anim.zoom_book_shelf_exit);

                    } else if (channel.getUuid().equals(activity.getString(R.string.funcode_openscourse))) {

                        Intent intent = new Intent(activity, OpenCourseActivity.class);
                        launch = new PendingLaunch(intent,R.anim.zoom_book_shelf_enter, R.anim.zoom_book_shelf_exit);

                    } else if (channel.getUuid().equals(activity.getString(R.string.funcode_pictlib))) {
                        Intent intent = new Intent(activity,
                                TittleVideoActivity.class);
                        launch = new PendingLaunch(intent,
                                R.anim.zoom_book_shelf_enter,
                                R.anim.zoom_book_shelf_exit);
                    } else if (channel.getUuid().equals(activity.getString(R.string.funcode_clouddisk))) {
                        Intent intent = new Intent(activity, CloudDiskActivity.class);
                        launch = new PendingLaunch(intent, R.anim.zoom_book_shelf_enter, R.anim.zoom_book_shelf_exit);

                    } else {
                        // In this branch viewerType is replaced by the channel's viewer type; 2
                        // selects WebAppCommonViewer and any other value WebAppViewerActivity.
                        viewerType = channel.getViewerType();

                        Intent intent;
                        if (viewerType == 2) {
                            intent = new Intent(getActivity(),
                                    WebAppCommonViewer.class);
                        } else {
                            intent = new Intent(getActivity(),
                                    WebAppViewerActivity.class);
                        }
                        WebViewerParams params = new WebViewerParams();
                        params.setViewerType(viewerType);
                        params.setUrl(channel.getUrl());
                        params.setTitle(channel.getTitle());
                        intent.putExtra("webViewerParams", params);
                        launch = new PendingLaunch(intent,R.anim.zoom_book_shelf_enter, R.anim.zoom_book_shelf_exit);

                    }
                    // If requireLogin returns true, the launch waits in pendingAction for a
                    // RESULT_OK with code 992.
                    if (channel.getLoginRequired() == 1) {
                        if (null != loginBinder
                                && loginBinder.requireLogin(getActivity(), REQUEST_CODE_PENDING_ACTION)) {
                            pendingAction = launch;
                            return;
                        }
                    }

                    startAction(launch);
                    // Opening is logged only for an immediate launch; one resumed through the 992
                    // result is not logged.
                    Analytics.logChannelOpen(getActivity(), channel.getUuid());
                }
            } else {
                channel.setStatus(2);
                Intent intent = new Intent(activity, RssChannelContentActivity.class);
                intent.putExtra("channelInfo", channel);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.zoom_book_shelf_enter, R.anim.zoom_book_shelf_exit);
                Analytics.logChannelContent(activity);
            }
        }
    }

    /**
     * Uses a fixed viewer type 1 and load mode 1. An empty URL shows a fixed warning text, yet the
     * launch is still returned and started by the caller.
     */
    public PendingLaunch buildWebAction(RssChannelInfo channel) {
        Intent intent = new Intent(getActivity(),
                WebAppViewerActivity.class);
        WebViewerParams params = new WebViewerParams();
        params.setViewerType(1);
        params.setUrl(channel.getUrl());
        params.setTitle(channel.getTitle());
        params.setLoadMode(1);
        intent.putExtra("webViewerParams", params);
        PendingLaunch launch = new PendingLaunch(intent,
                R.anim.zoom_book_shelf_enter, R.anim.zoom_book_shelf_exit);
        if (TextUtil.isEmpty(channel.getUrl())) {
            ToastUtil.showText(activity,
                    "馆藏查询链接获取失败，请重新登录或联系客服人员");
        }
        return launch;
    }

    /**
     * Full-screen menu dragging is allowed only on the first screen, so a swipe there can open the
     * menu while swipes elsewhere move the pager.
     */
    @Override
    public void onDragFinished() {
        if (slidingMenu != null) {
            if (pager.getCurScreen() == 0) {
                slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
            } else {
                slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
            }
        }
    }

    /**
     * Sets the menu drag mode by page, moves the indicator, then caches covers for every tile on
     * the new page. For example, with 12 tiles per page, page 1 and 20 channels, it covers indices
     * 12 to 19.
     */
    @Override
    public void onPageChanged(int page) {
        if (slidingMenu != null) {
            if (page == 0) {
                slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
            } else {
                slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
            }
        }
        currentPage = page;
        indicators.setSelectedIndicator(page);
        int index = pager.getFirstIndex(page);
        int count = channels.size();

        for (int i = index, m = Math.min(count, index
                + pager.getChildrenPerPage()); i < m; i++) {
            cacheCover(null, getChannel(i));
        }
    }

    @Override
    public void onDrag(float size, float percent) {

    }

    /**
     * Tapping an indicator jumps the pager to that screen.
     */
    @Override
    public void onIndicatorSelected(int index) {
        pager.setToScreen(index);
    }

    @Override
    public void onPageRemoved(int page) {
        indicators.removeIndicator(page);
    }

    /**
     * Gives the indicator view the pager's page count.
     */
    @Override
    public int getPageCount() {
        return pager.getTotalPage();
    }

    /**
     * On connect, a new listener is registered, and subscriptions are synced right away if the
     * user is logged in.
     */
    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        cloudService = (RssCloudService.CloudBinder) service;
        if (cloudService != null) {
            cloudListener = new CloudSyncListener(this);
            cloudService.addListener(cloudListener);
            if (UserPrefs.getLoginState(activity) == UserPrefs.STATUS_LOGGED_IN) {
                cloudService.syncSubscriptions();
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        // Called when the service connection is lost; it drops the stale binder and listener.
        unbindCloud();
    }

    /**
     * Clears pendingAction itself, so callers need not do so after a launch.
     */
    public void startAction(PendingLaunch launch) {
        Intent action = launch.getIntent();
        startActivity(action);
        getActivity().overridePendingTransition(launch.getEnterAnim(), launch.getExitAnim());
        this.pendingAction = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A scan result is routed through handleCaptureIntent. If the scanner asked for manual
        // entry, the search layout opens with empty, focused input and the keyboard appears after
        // a delay.
        if (requestCode == REQUEST_CODE_CAPTURE && data != null) {
            boolean inputIsbn = data.getBooleanExtra("inputIsbn", false);
            handleCaptureIntent(data);
            if (inputIsbn) {
                setSearchVisible(true);
                isbnInput.setText("");
                isbnInput.requestFocus();
                scheduleShowKeyboard();
                Analytics.logInputIsbn(activity);
            }
        } else if (requestCode == REQUEST_CODE_PENDING_ACTION) {
            // The parked launch runs only on RESULT_OK; any other result drops it.
            if (pendingAction != null && resultCode == Activity.RESULT_OK) {
                startAction(pendingAction);
                pendingAction = null;
            } else {
                pendingAction = null;
            }
        } else if (requestCode == 993) {
            // Result code 1 from the code-993 request asks whether to open the bookshelf.
            if (resultCode == 1) {
                showCaptureDialog();
            }
        }
    }

    /**
     * Until this is called, slidingMenu is null and every touch-mode change is skipped.
     */
    public void setSlidingMenu(SlidingMenu menu) {
        slidingMenu = menu;
    }

    /**
     * Runs FocusInputTask once, 300 ms later, on the thread of a new Timer rather than the UI
     * thread.
     */
    public void scheduleShowKeyboard() {
        new Timer().schedule(new FocusInputTask(this), 300);

    }

    /**
     * Storing the activity here makes it available before onCreateView and onActivityCreated run.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;

    }

    /**
     * Returns false here; onActivityCreated passes the result to adapter.setFolderMode, and a
     * subclass can override it.
     */
    public boolean isFolderMode() {
        return false;
    }

}
