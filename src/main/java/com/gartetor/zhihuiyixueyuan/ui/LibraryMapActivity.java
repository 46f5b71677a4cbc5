/*
 * Shows one place, read from the launching intent as OpenMapParams, on a map with a red marker,
 * and on request shows nearby places beside it. A background CorpInfoSearchTask started in
 * onCreate streams each nearby place through onUpdateProgress into corpMap, grouped by type. The
 * location button flips myLocationEnabled: turning it on shows those groups, directly when there
 * is one and through a radio popup when there are several, and turning it off goes back to the
 * lone selected marker. A LocationClient feeds the my-location overlay, and the paused flag stops
 * its updates once the activity pauses or is destroyed.
 */
package com.gartetor.zhihuiyixueyuan.ui;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import app.core.api.geo.GeoPoint;
import app.map.overlay.LocationData;
import app.map.overlay.LocationOverlay;
import app.map.overlay.MapController;
import app.map.overlay.MapHostView;
import app.map.overlay.MapOverlayItem;
import app.map.overlay.MarkerOverlay;
import app.map.overlay.PopupOverlay;
import app.map.overlay.TransitOverlay;
import app.ui.MapManager;
import app.ui.model.LocationPoint;
import app.ui.model.SearchManager;
import app.ui.model.TransitRoute;
import app.core.ApiUrls;
import app.feed.ui.AddOverlayTask;
import app.feed.ui.LibraryMapDismissListener;
import app.feed.ui.LibraryMapHideListener;
import app.feed.ui.LibraryMapLocationListener;
import app.feed.ui.SearchResultListener;
import app.feed.task.CorpInfoSearchTask;
import a.common.map.util.ViewBitmapUtil;
import app.main.async.TaskListener;
import app.util.DensityUtils;
import app.feed.util.Logger;
import app.feed.util.ToastUtil;
import app.common.ui.BaseActivity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.gartetor.zhihuiyixueyuan.GarteTorYiXueYuanApplication;
import com.gartetor.zhihuiyixueyuan.R;
import com.gartetor.zhihuiyixueyuan.document.CorpInfo;
import com.gartetor.zhihuiyixueyuan.document.FooterCorpInfo;
import com.gartetor.zhihuiyixueyuan.document.OpenMapParams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LibraryMapActivity extends BaseActivity implements TaskListener,
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	public static final String TAG = LibraryMapActivity.class.getSimpleName();
	public MyLocationMapView mapView = null;
	public MapController mapController = null;
	public CorpOverlay corpOverlay = null;
	public PopupOverlay popupOverlay = null;
	public TextView nameView = null;
	public View markerView = null;
	public View corpListView = null;
	public View corpListLoadingView = null;
	public View corpListEmptyView = null;
	public MapOverlayItem selectedItem = null;
	/**
	 * Every search task started, kept so onPause can detach and cancel all of them at once.
	 */
	public List<CorpInfoSearchTask> overlayTasks = new ArrayList<CorpInfoSearchTask>();
	public SearchManager searchManager = null;
	public int checkedIndex = -1;
	public TransitRoute searchResult = null;
	public int lastCheckedId = -2;
	public TransitOverlay transitOverlay = null;
	public LocationClient locationClient;
	public LocationData myLocation = null;
	/**
	 * Stays false until the user turns on nearby mode; onPostExecute only touches the markers
	 * while it is true.
	 */
	public LocationListener locationListener = new LocationListener();
	public MyLocationOverlay locationOverlay = null;
	public boolean paused = false;
	public boolean routeSearching = false;
	public boolean myLocationEnabled = false;

	/**
	 * Must be set before bindCorpInfo and initIntroPopup run, since both read it.
	 */
	public OpenMapParams mapParams;
	public CorpInfo selectedCorp;
	public CorpInfoSearchTask mapOverlayTask;
	/**
	 * Insertion-ordered, so the radio buttons follow the order in which each group's first result
	 * arrived.
	 */
	public Map<FooterCorpInfo, List<CorpInfo>> corpMap;

	public Button backButton;

	public View myLocationButton;
	public ImageView myLocationIcon;
	public TextView myLocationText;
	public View introButton;
	public ImageView introIcon;
	public TextView introText;
	public PopupWindow radioPopup;
	public PopupWindow introPopup;
	public ProgressBar progressBar;

	public String preTitle;

	/**
	 * Clears the place markers and any route. It does not re-add the selected place's marker;
	 * showMyLocation() and onCheckedChanged do that themselves.
	 */
	public void clearOverlay(View view) {
		// The view argument is never read; onCheckedChanged passes null.
		corpOverlay.removeAll();
		if (popupOverlay != null) {
			popupOverlay.hidePop();
		}
		mapView.refresh();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.tab_in_down, R.anim.tab_out_up);
	}

	public final void initIntroPopup() {
		View introView = getLayoutInflater().inflate(
				R.layout.pop_intro, null);
		TextView tvIntro = (TextView) introView
				.findViewById(R.id.tvIntro);
		String mapAddress = mapParams.getMapAddress();
		// A null address becomes an empty string so Html.fromHtml gets a value to parse.
		if (null == mapAddress) {
			mapAddress = "";
		}
		tvIntro.setText(Html.fromHtml(mapAddress));
		// Screen width less 30 dp leaves a 15 dp margin per side when the popup is centred.
		int intro_width = DensityUtils.getScreenWidth(this)
				- DensityUtils.dpToPx(this, 30);
		introPopup = new PopupWindow(introView, intro_width,
				LayoutParams.WRAP_CONTENT);
		introPopup.setFocusable(true);
		// A background drawable together with setOutsideTouchable lets a touch outside the popup
		// dismiss it.
		introPopup.setBackgroundDrawable(new BitmapDrawable(
				getResources()));
		introPopup.setOutsideTouchable(true);
		introPopup
				.setOnDismissListener(new LibraryMapHideListener(
						this));
		
	}

	/**
	 * Rebuilt on each showCorpChoices call with two or more groups, so its buttons match the
	 * current corpMap keys.
	 */
	public void initRadioPopup() {
		View popupView = getLayoutInflater().inflate(
				R.layout.header_library_list, null);
		RadioGroup rgLibraries = (RadioGroup) popupView
				.findViewById(R.id.rgLibraries);
		rgLibraries.setOnCheckedChangeListener(this);
		addRadioButtons(rgLibraries);
		int popup_width = DensityUtils.getScreenWidth(this)
				- DensityUtils.dpToPx(this, 30);
		// The height is a fixed 100 pixels rather than dp, so it looks shorter on denser screens.
		radioPopup = new PopupWindow(popupView, popup_width, 100);
		radioPopup
				.setOnDismissListener(new LibraryMapDismissListener(
						this));
		radioPopup.setFocusable(true);
		radioPopup.setBackgroundDrawable(new BitmapDrawable(
				getResources()));
		radioPopup.setOutsideTouchable(true);
	}

	public final void initPopupOverlay() {
		LibraryMapLocationListener popupListener = new LibraryMapLocationListener(
				this);
		popupOverlay = new PopupOverlay(mapView, popupListener);
	}

	public void requestLocation() {
		locationClient.requestLocation();
	}

	public final void showMyLocation() {
		myLocationIcon.setImageResource(R.drawable.ic_title_home);
		myLocationText.setTextColor(getResources().getColor(
				R.color.bottomUnselect));

		// Leaves nearby mode: all markers go and only the selected place's red marker is put back.
		corpOverlay.removeAll();
		if (popupOverlay != null) {
			popupOverlay.hidePop();
		}
		addCorpMarker(selectedCorp, true);
		new AddOverlayTask(this).run();
	}

	public final void resetIntroButton() {
		introIcon.setSelected(false);
		introText.setTextColor(getResources().getColor(
				R.color.bottomUnselect));
	}

	public final void toggleMyLocation() {
		// While the current search still runs, only the spinner is shown; onPostExecute then shows
		// the choices, because onClick sets myLocationEnabled to true right after this call
		// returns.
		if (!mapOverlayTask.isFinished()) {
			progressBar.setVisibility(View.VISIBLE);
			return;
		}
		// An empty map after a finished search means nothing came back, so a new search is started
		// instead of showing an empty choice.
		if (corpMap.isEmpty()) {
			startSearch(mapParams);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			showCorpChoices();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Check state and colours are set by hand on every child. Exactly one button, the one
		// whose id matches, ends up blue with its group's markers drawn beside the selected place.
		int len = group.getChildCount();
		for (int i = 0; i < len; i++) {
			RadioButton rb = (RadioButton) group.getChildAt(i);
			if (rb.getId() == checkedId) {
				clearOverlay(null);
				addCorpMarker(selectedCorp, true);
				FooterCorpInfo topFooter = (FooterCorpInfo) rb.getTag();
				// The button's tag is its group key, so the lookup finds the list onUpdateProgress
				// built for it.
				addCorpMarkers(corpMap.get(topFooter));
				rb.setChecked(true);
				rb.setTextColor(getResources().getColor(R.color.textBlue));
			} else {
				rb.setChecked(false);
				rb.setTextColor(getResources().getColor(R.color.textBlack));
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(myLocationButton)) {
			// When nearby mode is on this click turns it off; either way the flag is flipped after
			// the branch runs.
			if (myLocationEnabled) {
				showMyLocation();
			} else {
				myLocationIcon.setImageResource(R.drawable.ic_title_home_hl);
				myLocationText.setTextColor(getResources().getColor(
						R.color.textBlue));
				toggleMyLocation();
			}
			myLocationEnabled = !myLocationEnabled;
		} else if (v.equals(introButton)) {
			// introButton is only wired up when the map address is non-empty, so this branch needs
			// that address.
			introIcon.setSelected(!introIcon.isSelected());
			if (introPopup.isShowing()) {
				introPopup.dismiss();
			} else {
				View root = findViewById(R.id.llWebSearchHomePage);
				int bottom = DensityUtils.dpToPx(this, 50);
				// The popup sits 50 dp above the bottom edge so the bottom bar stays visible.
				introPopup.showAtLocation(root,
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
						bottom);
				introText.setTextColor(getResources().getColor(
						R.color.textBlue));
			}
		} else if (v.equals(backButton)) {
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GarteTorYiXueYuanApplication app = (GarteTorYiXueYuanApplication) this
				.getApplication();
		if (app.serviceConfig == null) {
			app.serviceConfig = new MapManager(
					app.getApplicationContext());
			app.serviceConfig
					.init("YOUR_BAIDU_MAP_KEY",
							new GarteTorYiXueYuanApplication.ToastErrorHandler());
		}
		setContentView(R.layout.activity_map);
		mapParams = (OpenMapParams) getIntent().getParcelableExtra(
				"OpenMapParams");
		// The parameters also serve as the selected place, so its name and coordinates come from
		// the intent.
		selectedCorp = mapParams;
		preTitle = getIntent().getStringExtra("preTitle");
		if (preTitle == null) {
			preTitle = this.getString(R.string.title);
		}
		bindCorpInfo(selectedCorp);
		initIntroPopup();

		mapView = (MyLocationMapView) findViewById(R.id.BMapView);
		mapController = mapView.getController();
		mapController.enableClick(true);
		mapController.setZoom(19.0F);
		mapView.setBuiltInZoomControls(true);

		double geo_lng = selectedCorp.getLongitude();// 经度
		double geo_lat = selectedCorp.getLatitude();// 纬度
		// Coordinates are stored as integer microdegrees: latitude 23.129100 becomes 23129100, and
		// the cast drops any digits beyond the sixth decimal place.
		GeoPoint geo_p = new GeoPoint((int) (geo_lat * 1e6),
				(int) (geo_lng * 1e6));
		mapController.setCenter(geo_p);

		// corpOverlay must exist before addCorpMarker below adds the first item.
		corpOverlay = new CorpOverlay(getResources().getDrawable(
				R.drawable.ic_map_point_default), mapView);
		addCorpMarker(selectedCorp, true);
		this.mapView.post(new AddOverlayTask(this));

		markerView = getLayoutInflater().inflate(
				R.layout.entry_marker, null);
		corpListView = markerView
				.findViewById(R.id.full_window_overlay);
		corpListLoadingView = markerView
				.findViewById(R.id.full_window_overlay_loading);
		corpListEmptyView = markerView
				.findViewById(R.id.full_window_overlay_empty);
		nameView = (TextView) markerView.findViewById(R.id.tvMarker);

		// Created before startSearch so that onUpdateProgress has a map to fill.
		corpMap = new LinkedHashMap<FooterCorpInfo, List<CorpInfo>>();
		initPopupOverlay();
		startSearch(mapParams);
		initSearchManager(app);
		locationClient = new LocationClient(app.getApplicationContext());
		myLocation = new LocationData();
		locationClient.registerLocationListener(locationListener);

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// bd09ll asks the client for Baidu-datum latitude and longitude, matching the coordinates
		// the map draws.
		option.setCoorType("bd09ll");
		// Requests a location fix every 5000 ms while the client runs.
		option.setScanSpan(5 * 1000);
		locationClient.setLocOption(option);
		locationClient.start();
		locationOverlay = new MyLocationOverlay(mapView);
		// 设置定位数据
		locationOverlay.setData(myLocation);
		requestLocation();
	}

	@Override
	public void onDestroy() {
		if (mapOverlayTask != null) {
			if (!mapOverlayTask.isCancelled()) {
				mapOverlayTask.cancel(true);
			}
			// Detaching the listener keeps a late result from calling back into a destroyed
			// activity.
			mapOverlayTask.setListener(null);
			mapOverlayTask = null;
		}
		mapView.destroy();
		// Stops LocationListener from using the destroyed map view if a fix still arrives.
		paused = true;
		if (locationClient != null) {
			locationClient.stop();
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		mapView.onPause();
		// Cancels every search started so far, including mapOverlayTask, and detaches its
		// listener.
		for (CorpInfoSearchTask libraryTask : overlayTasks) {
			libraryTask.setListener(null);
			libraryTask.cancel(true);
		}
		overlayTasks.clear();
		paused = true;
		super.onPause();
	}

	@Override
	public void onPostExecute(Object result) {
		// Results only change the markers once the user has asked for nearby places. The search
		// from onCreate just fills corpMap quietly. The spinner goes either way, since the user
		// may have left nearby mode while the search ran.
		if (myLocationEnabled) {
			if (corpMap.isEmpty()) {
				showMyLocation();
				ToastUtil.showText(this, "对不起，获取附近信息失败");
			} else {
				showCorpChoices();
			}
		}
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mapView.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onResume() {
		mapView.onResume();
		paused = false;
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onPreExecute() {

	}

	@Override
	public void onUpdateProgress(Object updateProgress) {
		// Each progress value is one nearby place. It is filed under a new key built from its type
		// id and intro, so grouping relies on FooterCorpInfo equality matching keys with the same
		// fields.
		CorpInfo data = (CorpInfo) updateProgress;
		FooterCorpInfo footer = new FooterCorpInfo();
		footer.setId(data.getCorpType());
		footer.setName(data.getIntro());
		List<CorpInfo> corps = corpMap.get(footer);
		if (corps == null) {
			corps = new ArrayList<CorpInfo>();
			corpMap.put(footer, corps);
		}
		corps.add(data);
	}

	public final void showCorpChoices() {
		// With one group its markers are drawn straight away. With two or more, a radio popup lets
		// the user pick. With none, nothing happens.
		if (corpMap.size() == 1) {
			// The LinkedHashMap yields its only list at index 0.
			addCorpMarkers((List<CorpInfo>) corpMap.values().toArray()[0]);
		} else if (corpMap.size() > 1) {
			initRadioPopup();
			View root = findViewById(R.id.llWebSearchHomePage);
			int bottom = DensityUtils.dpToPx(this, 50);
			radioPopup.showAtLocation(root,
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, bottom);
		}
	}

	public final void addRadioButtons(RadioGroup rgLibraries) {
		Set<FooterCorpInfo> fciSet = corpMap.keySet();
		Iterator<FooterCorpInfo> iterator = fciSet.iterator();
		while (iterator.hasNext()) {
			FooterCorpInfo footerCorpInfo = iterator.next();
			RadioButton rb = (RadioButton) getLayoutInflater().inflate(
					R.layout.item_library_in_popup, rgLibraries, false);
			// Width 0 with weight 1.0 gives every button an equal share of the group's width.
			RadioGroup.LayoutParams rlp = new RadioGroup.LayoutParams(
					0, LayoutParams.MATCH_PARENT, 1.0f);
			// The group id becomes the button id, which onCheckedChanged compares against the
			// checked id.
			rb.setId(footerCorpInfo.getId());
			rb.setText(footerCorpInfo.getName());
			rb.setTag(footerCorpInfo);
			Logger.debug(TAG, "addViews4RgLibraries" + footerCorpInfo.getName()
					+ footerCorpInfo.getId());
			rgLibraries.addView(rb, rlp);
		}
	}

	public final void initSearchManager(GarteTorYiXueYuanApplication app) {
		searchManager = new SearchManager();
		searchManager.init(app.serviceConfig, new SearchResultListener(this));
	}

	public final void bindCorpInfo(CorpInfo corp) {
		TextView title = (TextView) findViewById(R.id.title_text);
		// A null name shows as an empty title.
		title.setText((corp.getName() == null) ? "" : corp.getName());

		View backView = findViewById(R.id.btnHome);
		backView.setVisibility(View.GONE);

		backButton = (Button) findViewById(R.id.btnLeft);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		myLocationButton = findViewById(R.id.btnBottom1);
		myLocationButton.setVisibility(View.VISIBLE);
		myLocationIcon = (ImageView) myLocationButton
				.findViewById(R.id.ivBottomBarIcon);
		myLocationText = (TextView) myLocationButton
				.findViewById(R.id.tvBottomTeam);
		myLocationIcon.setImageResource(R.drawable.ic_title_website);
		myLocationText.setText(R.string.locate);
		myLocationButton.setOnClickListener(this);
		// The intro button and its divider are only shown when there is an address to show.
		if (!TextUtils.isEmpty(mapParams.getMapAddress())) {
			View tipLine = findViewById(R.id.viewDividerTipBar);
			tipLine.setVisibility(View.VISIBLE);
			introButton = findViewById(R.id.btnTrends);
			introButton.setVisibility(View.VISIBLE);
			introIcon = (ImageView) introButton
					.findViewById(R.id.ivBottomBarIcon);
			introText = (TextView) introButton
					.findViewById(R.id.tvBottomTeam);
			introIcon.setImageResource(R.drawable.ic_load_null);
			introText.setText(R.string.typical_attraction_introduction);
			introButton.setOnClickListener(this);
		}
		
		progressBar = (ProgressBar) findViewById(R.id.library_map_progressbar);
	}
	
	public void searchRoute(GeoPoint startPoint, GeoPoint endPoint) {
		if (popupOverlay != null) {
			popupOverlay.hidePop();
		}
		// Clears the previous route state before a new search; results arrive through the
		// SearchResultListener set in initSearchManager.
		routeSearching = true;
		searchResult = null;
		transitOverlay = null;

		LocationPoint start = new LocationPoint();
		start.point = startPoint;
		LocationPoint end = new LocationPoint();
		end.point = endPoint;
		// Both endpoints are searched within the same province name.
		searchManager.routeSearch("广东省", start, "广东省", end);
		findViewById(R.id.submenu_progress).setVisibility(View.VISIBLE);
	}

	public final void startSearch(OpenMapParams mapParams) {
		mapOverlayTask = new CorpInfoSearchTask();
		mapOverlayTask.setListener(this);
		Logger.debug(TAG, "" + mapParams);
		// The URL template gets longitude first, then latitude, both as plain decimal strings.
		mapOverlayTask.execute(new String[] { String.format(ApiUrls.libraryNearUrl,
				"" + mapParams.getLongitude(), "" + mapParams.getLatitude()) });
		overlayTasks.add(mapOverlayTask);
	}

	public final MapOverlayItem addCorpMarker(CorpInfo corp, boolean checked) {
		GeoPoint geo_p = new GeoPoint((int) (corp.getLatitude() * 1e6),
				(int) (corp.getLongitude() * 1e6));
		MapOverlayItem item = new MapOverlayItem(geo_p, corp.getName(), "");
		// A red pin marks the selected place and the plain pin marks nearby ones.
		int rid = checked ? R.drawable.ic_map_point_red : R.drawable.ic_map_point;
		item.setMarker(getResources().getDrawable(rid));
		item.setTitle(corp.getName());
		item.setSnippet(corp.getName());
		corpOverlay.addItem(item);
		return item;
	}

	public final void addCorpMarkers(List<CorpInfo> corps) {
		for (CorpInfo corp : corps) {
			// Places with the selected place's name are skipped so no second pin covers its red
			// one.
			if (!corp.getName().equals(selectedCorp.getName())) {
				addCorpMarker(corp, false);
			}
		}
		new AddOverlayTask(this).run();
	}

	public class LocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || paused) {
				return;
			}
			myLocation.latitude = location.getLatitude();
			myLocation.longitude = location.getLongitude();
			myLocation.accuracy = location.getRadius();
			myLocation.direction = location.getDirection();
			locationOverlay.setData(myLocation);
			mapView.refresh();
		}
	}

	public class CorpOverlay extends MarkerOverlay {
		public CorpOverlay(Drawable marker, MapHostView host) {
			super(marker, host);
		}

		@Override
		public boolean onTap(GeoPoint p, MapHostView mapView) {
			if (popupOverlay != null) {
				popupOverlay.hidePop();
			}
			// Returning false after hiding the popup leaves the tap unconsumed by this overlay.
			return false;
		}

		@Override
		public boolean selectItem(int i) {
			MapOverlayItem item = getOverlayItem(i);
			selectedItem = item;

			nameView.setText(getOverlayItem(i).getTitle());

			// The marker layout, with its name just set, is drawn to a bitmap because the popup
			// overlay takes bitmaps.
			Bitmap[] bitmaps = { ViewBitmapUtil.fromView(markerView) };
			if (popupOverlay != null && item != null) {
				// The last argument is the popup's offset above the item's point.
				popupOverlay.showPopup(bitmaps, item.getTargetPoint(), 32);
			}
			return true;
		}
	}

	public class MyLocationOverlay extends LocationOverlay {
		public MyLocationOverlay(MapHostView mapView) {
			super(mapView);

		}

		@Override
		public boolean dispatchTap() {
			// 我的位置
			nameView.setBackgroundResource(R.drawable.indoor_bubble);
			nameView.setText("我的位置");
			// The popup is placed at the latest fix stored in myLocation, converted to
			// microdegrees as in onCreate.
			popupOverlay
					.showPopup(ViewBitmapUtil.fromView(nameView), new GeoPoint(
							(int) (myLocation.latitude * 1E6),
							(int) (myLocation.longitude * 1E6)), 8);
			return true;
		}
	}
}
