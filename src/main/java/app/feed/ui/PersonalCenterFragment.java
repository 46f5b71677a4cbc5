/*
 * Personal-centre screen. It shows the avatar, name and score, or a login prompt, depending on the
 * stored login state, above a grid of entries taken from a string array; tapping an entry opens
 * the matching screen, and some entries need a login first. initViews, run from onCreateView,
 * binds the login service and the cache service and registers the unread receiver; onDestroy
 * undoes all three. The cache service answers through the CacheCallback methods, which put the
 * formatted cache size into the grid adapter. The volume SeekBar changes the volume while it is
 * dragged and saves it when released.
 */
package app.feed.ui;

import app.common.base.util.FileSizeFormatter;
import app.common.core.prefs.VolumePrefs;
import app.common.core.dialog.CustomDialog;
import app.core.ApiUrls;
import app.feed.AppActions;
import app.core.prefs.UserPrefs;
import app.feed.account.db.SchoolDatabase;
import app.feed.util.Analytics;
import app.feed.util.ToastUtil;
import app.feed.util.VolumeController;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import com.gartetor.zhihuiyixueyuan.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gartetor.messagecenter.MessageCenterActivity;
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
import com.gartetor.weibo.WeiboManagerActivity;
import com.gartetor.widget.CircleImageView;
import com.gartetor.zhihuiyixueyuan.LoginActivity;
import com.gartetor.zhihuiyixueyuan.ui.MainActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import roboguice.fragment.RoboFragment;

public class PersonalCenterFragment extends RoboFragment implements View.OnClickListener, AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener, ServiceConnection,
        ClearCacheService.CacheCallback {

    public final String TAG = PersonalCenterFragment.class.getSimpleName();

    public Activity activity;

    public CircleImageView avatarView;
    public GridView itemGrid;
    public HomeGridAdapter adapter;

    public TextView nameText;
    public TextView unitText;
    public TextView scoreText;
    public TextView loginPromptText;
    public TextView cacheSizeText;
    public ImageView aboutImage;
    public ImageView avatarEditIcon;

    public View topLayout;
    public View mContainer;

    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch, so progress changes made
     * outside a drag do not touch the volume.
     */
    public boolean isSeeking = false;

    /**
     * Grid labels; onItemClick tells entries apart by comparing the tapped label with localized
     * strings.
     */
    public List<String> itemList;

    public Handler handler;

    /**
     * Last avatar decoded from a local file by loadAvatar.
     */
    public Bitmap avatarBitmap;

    /**
     * Null until LoginServiceConnection receives the binder.
     */
    public LoginService.LoginBinder loginService;
    public LoginServiceConnection loginConnection;
    public ImageLoader imageLoader;

    /**
     * Null until onServiceConnected runs; until then a clear-cache tap only records the analytics
     * event.
     */
    public ClearCacheService.CacheBinder cacheService;

    /**
     * Stores the argument "tag" as "personal_center" in the fragment's Bundle.
     */
    public static PersonalCenterFragment newInstance() {
        PersonalCenterFragment fragment = new PersonalCenterFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tag", "personal_center");
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // The avatar, the login prompt and the edit icon all lead to openLoginOrSchool.
        if (v.getId() == R.id.cico_avatar) {
            openLoginOrSchool();
        } else if (v.getId() == R.id.img_about_superlib) {
            Intent aboutIntent = new Intent(activity, AboutSuperlibActivity.class);
            activity.startActivity(aboutIntent);
            activity.overridePendingTransition(R.anim.right_to_left, R.anim.left_to_right);
        } else if (v.getId() == R.id.btn_login) {
            openLoginOrSchool();
        } else if (v.getId() == R.id.img_edit_avatar) {
            openLoginOrSchool();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        // Without a container no view is built, so initViews never runs: no services are bound and
        // no receiver is registered.
        if(container == null) {
            return null;
        }
        mContainer = inflater.inflate(R.layout.activity_personal_center, container, false);
        activity = getActivity();
        handler = new Handler();
        imageLoader = ImageLoader.getInstance();
        // initViews needs mContainer and activity, which are set just above.
        initViews();

        return mContainer;
    }

    // Static accessors for the helper classes of this package.
    public static GridView getItemGrid(PersonalCenterFragment fragment) {
        return fragment.itemGrid;
    }

    public static HomeGridAdapter getAdapter(PersonalCenterFragment fragment) {
        return fragment.adapter;
    }

    public static Activity getHostActivity(PersonalCenterFragment fragment) {
        return fragment.activity;
    }

    public static List getItemList(PersonalCenterFragment fragment) {
        return fragment.itemList;
    }

    public static CircleImageView getAvatarView(PersonalCenterFragment fragment) {
        return fragment.avatarView;
    }

    /**
     * Repaints the grid and updates the cache-size label through updateAdapterState.
     */
    public static void refreshUnreadState(PersonalCenterFragment fragment) {
        fragment.updateAdapterState();
    }

    /**
     * Returns the adapter it was given so a caller can assign and use it in one expression.
     */
    public static HomeGridAdapter setAdapter(PersonalCenterFragment fragment, HomeGridAdapter adapter) {
        fragment.adapter = adapter;
        return adapter;
    }

    public static void notifyScanner(PersonalCenterFragment fragment, File file) {
        fragment.scanFile(file);
    }

    public void refreshMainTab() {
        // The host must be a MainActivity, or this cast throws ClassCastException.
        MainActivity mainActivity = (MainActivity) this.getActivity();
        mainActivity.loadUnreadCounts();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors initViews: both service bindings and the unread receiver are released.
        this.getActivity().unbindService(loginConnection);
        this.getActivity().unbindService(this);
        this.getActivity().unregisterReceiver(unreadReceiver);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String item = (String) parent.getItemAtPosition(position);
        if(item == null){
            return;
        }
        // Labels are matched in order against resource strings, so each grid label must equal one
        // of these strings exactly; an unmatched label does nothing.
        if (activity.getString(R.string.scholar_rss_myrss).equals(item)) {
            Intent favoriteIntent = new Intent(activity, RssFavoriteActivity.class);
            activity.startActivity(favoriteIntent);
            activity.overridePendingTransition(R.anim.right_to_left, R.anim.left_to_right);
            Analytics.onOpenRssFavorite(activity);
        } else if(activity.getString(R.string.my_scanned_records).equals(item)){
            // Scanned records and learning history need a login; checkLoggedIn shows a login
            // dialog and the tap stops here.
            if(!checkLoggedIn()){
                return;
            }
            Intent scannedIntent = new Intent(activity, ScannedRecordsActivity.class);
            Analytics.onOpenScannedRecords(activity);
            activity.startActivity(scannedIntent);
            activity.overridePendingTransition(R.anim.right_to_left, R.anim.left_to_right);
        } else if (activity.getString(R.string.scholarship_weibo_manager).equals(item)) {
            Intent weiboIntent = new Intent(activity, WeiboManagerActivity.class);
            weiboIntent.putExtra("from", "MainActivity");
            activity.startActivity(weiboIntent);
            activity.overridePendingTransition(R.anim.right_to_left, R.anim.left_to_right);
            Analytics.onOpenWeiboManager(activity);
        } else if(activity.getString(R.string.learning_process).equals(item)){
            if(!checkLoggedIn()){
                return;
            }
            // The portfolio screen gets a title, the flag useClientTool = 1 and the
            // learning-process URL as extras.
            Intent lp = new Intent(activity, LearningPortfolio.class);
            lp.putExtra("title", "学习历程");
            lp.putExtra("useClientTool", 1);
            lp.putExtra("url", ApiUrls.LEARNING_PROCESS);
            startActivity(lp);
            activity.overridePendingTransition(R.anim.right_to_left, R.anim.left_to_right);
        }
        else if(activity.getString(R.string.feedback).equals(item)){
            Intent feedback = new Intent(activity, FeedbackActivity.class);
            activity.startActivity(feedback);
            activity.overridePendingTransition(R.anim.right_to_left, R.anim.left_to_right);
        } else if(activity.getString(R.string.down_records).equals(item)){
            Intent records = new Intent(activity, RssDownloadActivity.class);
            activity.startActivity(records);
            activity.overridePendingTransition(R.anim.right_to_left, R.anim.left_to_right);
        } else if(activity.getString(R.string.down_settings).equals(item)) {
            openDownloadSettings();
        } else if(activity.getString(R.string.clear_cache).equals(item)){
            // Clearing runs in the service; completion or failure comes back through
            // onClearCompleted or onClearFailed.
            if(cacheService != null){
                cacheService.clearCache();
            }
            Analytics.onClearCache(activity);
        } else if(activity.getString(R.string.my_msg).equals(item)){
            Intent messageIntent = new Intent(activity, MessageCenterActivity.class);
            activity.startActivity(messageIntent);
            activity.overridePendingTransition(R.anim.down_to_top_in, R.anim.top_to_down_out);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.onPersonalCenterPause(activity);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Volume is a fraction of the bar's maximum; the float cast avoids integer division, e.g.
        // progress 30 of max 100 gives 0.3 rather than 0.
        if(isSeeking){
            float volume = (float) progress / seekBar.getMax();
            VolumeController.setVolume(activity, volume);
            Analytics.onVolumeChanged(activity);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshProfile();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The callback is set before calculateCacheSize, so the result reaches
        // onCacheSizeCalculated.
        cacheService = (ClearCacheService.CacheBinder) service;
        cacheService.setCallback(this);
        cacheService.calculateCacheSize();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isSeeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Only the final position is saved to preferences; the live volume was already set by
        // onProgressChanged during the drag.
        float volume = (float) seekBar.getProgress() / seekBar.getMax();
        VolumePrefs.save(activity, volume);
        isSeeking = false;
    }

    public final void initViews() {
        topLayout = mContainer.findViewById(R.id.top);
        avatarView = (CircleImageView) mContainer.findViewById(R.id.cico_avatar);
        avatarView.setOnClickListener(this);
        nameText = (TextView) mContainer.findViewById(R.id.tv_name);
        unitText = (TextView) mContainer.findViewById(R.id.tv_unit);
        scoreText = (TextView) mContainer.findViewById(R.id.tv_score);
        loginPromptText = (TextView) mContainer.findViewById(R.id.btn_login);
        loginPromptText.setOnClickListener(this);
        aboutImage = (ImageView) mContainer.findViewById(R.id.img_about_superlib);
        aboutImage.setOnClickListener(this);
        avatarEditIcon = (ImageView) mContainer.findViewById(R.id.img_edit_avatar);
        avatarEditIcon.setOnClickListener(this);
        itemGrid = (GridView) mContainer.findViewById(R.id.gv_app);
        itemGrid.setOnItemClickListener(this);
        cacheSizeText = (TextView) mContainer.findViewById(R.id.tv_cache_size);
        // Rebuilt from the string array each time views are created.
        itemList = new ArrayList<String>();
        String[] itemArray = activity.getResources().getStringArray(R.array.home_item_array);
        Collections.addAll(itemList, itemArray);

        // GridLayoutListener receives this fragment when the grid is laid out.
        itemGrid.getViewTreeObserver().addOnGlobalLayoutListener(new GridLayoutListener(this));

		// BIND_AUTO_CREATE starts each service if it is not running; both are unbound in
		// onDestroy, where the unread receiver registered here is unregistered too.
		loginConnection = new LoginServiceConnection();
        Intent loginIntent = new Intent(activity, LoginService.class);
        activity.bindService(loginIntent, loginConnection, Service.BIND_AUTO_CREATE);
        Intent cacheIntent = new Intent(activity, ClearCacheService.class);
        activity.bindService(cacheIntent, this, Service.BIND_AUTO_CREATE);
        registerUnreadReceiver();
    }

    public void openDownloadSettings() {
        Intent settings = new Intent(activity, RssDownloadSettingsActivity.class);
        activity.startActivity(settings);
        activity.overridePendingTransition(R.anim.down_to_top_in, R.anim.top_to_down_out);
    }

    public final void openLoginOrSchool() {
        // Any state other than NOT_LOGGED_IN counts as logged in and opens the login-info screen.
        if(UserPrefs.getLoginState(activity) != UserPrefs.NOT_LOGGED_IN){
            Intent loginIntent = new Intent(activity, LoginInfoActivity.class);
            activity.startActivity(loginIntent);
            activity.overridePendingTransition(R.anim.right_to_left, R.anim.left_to_right);
        } else {
            int schoolID = UserPrefs.getSchoolId(activity);
            Intent intent = new Intent();
            SchoolDatabase db = SchoolDatabase.getInstance(getActivity());
            SchoolInfo school = db.getSchool(schoolID);
            // A school id of -1, or one missing from the school database, leads to school
            // selection; a known school goes straight to login. In both cases a configured action
            // in AppActions wins over the built-in activity class.
            if(schoolID == -1 || school == null){
                if(AppActions.schoolSelectAction != null){
                    intent.setAction(AppActions.schoolSelectAction);
                } else {
                    intent.setClass(activity, SchoolDistrictActivity.class);
                }
            } else {
                if(AppActions.loginAction != null){
                    intent.setAction(AppActions.loginAction);
                } else {
                    intent.setClass(activity, LoginActivity.class);
                }
            }
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.right_to_left, R.anim.left_to_right);
        }
    }

    public boolean checkLoggedIn(){
        // Returns false and shows a dialog whose login button is handled by DialogClickListener;
        // returns true when logged in.
        if(UserPrefs.getLoginState(activity) == UserPrefs.NOT_LOGGED_IN){
            CustomDialog dialog = new CustomDialog(activity);
            dialog.setMessage(R.string.please_login);
            dialog.setPositiveButton(R.string.label_login, new DialogClickListener(this));
            dialog.setNegativeButton(R.string.label_cancel, null);
            dialog.show();
            return false;
        }
        return true;
    }

    /**
     * Called from onResume, so avatar, unread counts and profile text are renewed each time the
     * screen returns.
     */
    public final void refreshProfile() {
        loadAvatar();
        refreshMainTab();
        // Logged out: name and score are cleared and hidden and only the login prompt shows;
        // logged in: the reverse.
        if(UserPrefs.getLoginState(activity) == UserPrefs.NOT_LOGGED_IN){
            nameText.setVisibility(View.INVISIBLE);
            nameText.setText("");
            unitText.setVisibility(View.INVISIBLE);
            scoreText.setVisibility(View.INVISIBLE);
            scoreText.setText("");
            loginPromptText.setVisibility(View.VISIBLE);
        } else{
            loginPromptText.setVisibility(View.INVISIBLE);
            // Concatenating with "" turns the stored value into display text.
            nameText.setText("" + UserPrefs.getUserName(activity));
            nameText.setVisibility(View.VISIBLE);
            unitText.setVisibility(View.VISIBLE);
            scoreText.setText("" + UserPrefs.getScore(activity));
            scoreText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Created with the fragment; registered in initViews and unregistered in onDestroy.
     */
    public BroadcastReceiver unreadReceiver = new UnreadRefreshReceiver(this);
    public void registerUnreadReceiver()
    {
    	IntentFilter filter = new IntentFilter();
    	// The action string must match the sending broadcast's action exactly, character for
    	// character.
    	filter.addAction("action_br_refersh_unread_msg_hint");
    	getActivity().registerReceiver(unreadReceiver, filter);

    }

    // Tries the local avatar files first, then the remote avatar URL.
    public final void loadAvatar(){
        String url = null;
        // Logged-out users always see the built-in default avatar.
        if(UserPrefs.getLoginState(activity) == UserPrefs.NOT_LOGGED_IN){
            avatarView.setImageResource(R.drawable.ic_boy);
            return;
        }
        // Fallback chain: saved avatar file, then cached avatar file, then the avatar URL, then
        // the default avatar URL; each step runs only if the previous one is missing or blank.
        url = UserPrefs.getAvatarPath(activity);
        if (!new File(url).exists()) {
            url = UserPrefs.getAvatarCachePath(activity);
            if (!new File(url).exists()) {
                url = UserPrefs.getAvatarUrl(activity);
                if (url == null || url.trim().equals("")) {
                    url = UserPrefs.getDefaultAvatarUrl(activity);
                }
            }
        }

        // A value not starting with "http" is treated as a local file path and decoded directly; a
        // file that fails to decode falls back to the default drawable.
        if(url == null || url.trim().equals("")){
            avatarView.setImageResource(R.drawable.ic_boy);
            return;
        } else if(!url.startsWith("http")) {
            avatarBitmap = BitmapFactory.decodeFile(url);
            if (avatarBitmap != null) {
                avatarView.setImageBitmap(avatarBitmap);
            } else {
                avatarView.setImageResource(R.drawable.ic_boy);
            }
        } else {
            // Memory and disk caching are turned off, so each load fetches the image again;
            // AvatarLoadListener handles the result.
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.cacheInMemory(false);
            builder.cacheOnDisk(false);
            DisplayImageOptions options = builder.build();
            imageLoader.loadImage(url, options, new AvatarLoadListener(this));
        }
    }

    public final void updateAdapterState() {
        // Does nothing before onCreateView has set activity.
        if(activity == null) return;
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
        if(UserPrefs.getUnreadCount(activity) > 0){
            cacheSizeText.setVisibility(View.GONE);
        } else {
            cacheSizeText.setVisibility(View.GONE);
        }
    }

    // Triggers a login once the login service is bound, if the stored login state asks for it.
    class LoginServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            loginService = (LoginService.LoginBinder) service;
            if(UserPrefs.getLoginState(getHostActivity(PersonalCenterFragment.this)) == UserPrefs.AUTO_LOGIN){
                // Only the AUTO_LOGIN state starts a login when the service connects.
                loginService.autoLogin(getActivity(), false);
            }
        }
        @Override
        public void onServiceDisconnected(ComponentName className) {
        }

    }

    @Override
    public void onClearStarted() {
    }

    @Override
    public void onClearProgress(int progress) {
    }

    @Override
    public void onCacheSizeCalculated(long size) {
        // The size is wrapped in parentheses for the grid entry, e.g. a formatted value S becomes
        // "(S)". It is dropped if the adapter does not exist yet.
        if(adapter != null){
            adapter.setCacheSize("(" + FileSizeFormatter.format(size) + ")");
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClearCompleted() {
        ToastUtil.show(activity, R.string.clear_cache_completed);
    }

    @Override
    public void onClearFailed() {
        ToastUtil.show(activity, R.string.clear_cache_failed);
    }

    /**
     * Broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE with the file's URI so the media scanner indexes
     * the file; a null file is ignored.
     */
    public final void scanFile(File file) {
    	if(file == null) return;
    	Uri uri = Uri.fromFile(file);
    	Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
    	activity.sendBroadcast(scanIntent);
    }

    /**
     * Returns false for a null bitmap or file, or if writing throws; PNG is lossless, so the
     * quality value 100 has no effect on the output.
     */
    public boolean saveBitmap(Bitmap bitmap, File file) {
		if(bitmap == null) return false;
		if(file == null) return false;

		try{
			FileOutputStream fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
			// The file is scanned only after it has been flushed and closed.
			scanFile(file);
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
