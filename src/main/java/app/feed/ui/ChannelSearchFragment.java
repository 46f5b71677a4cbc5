/*
 * Shows a search box with a channel selector above a list of recommended items for the selected
 * channel, and starts each channel's search and detail screens. The list is loaded by a LoadTask
 * thread, or taken from the per-channel cache, and shown through UiHandler messages. Message 0
 * clears the list and shows the loading view, and message 1 appends a result and picks the
 * adapter. Views bound in onCreateView and the activity stored in onAttach must exist before
 * onActivityCreated wires listeners and starts the first book load. Helper classes receive this
 * fragment and use the static accessors to switch currentChannel and reload.
 */
package app.feed.ui;

import app.feed.resource.adapter.VideoAdapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chaoxing.video.player.SsvideoPlayerActivity;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.scholarship.document.BookInfo;
import com.gartetor.scholarship.document.JourCategoryInfo;
import com.gartetor.scholarship.document.NPCategoryInfo;
import com.gartetor.scholarship.ui.BookDetailActivity;
import com.gartetor.scholarship.ui.CategoryActivity;
import com.gartetor.scholarship.ui.JourOneCategoryInfoActivity;
import com.gartetor.scholarship.ui.NewspaperOneCategoryInfoActivity;
import com.gartetor.scholarship.ui.ResourceChannelActivity;
import com.gartetor.scholarship.ui.SearchBookActivity;
import com.gartetor.scholarship.ui.SearchChannelActivity;
import com.gartetor.scholarship.ui.SearchChapterActivity;
import com.gartetor.scholarship.ui.SearchJournalActivity;
import com.gartetor.scholarship.ui.SearchNewspaperActivity;
import com.gartetor.scholarship.ui.SearchThesisActivity;
import com.gartetor.scholarship.ui.SearchVideoActivity;
import com.gartetor.scholarship.widget.SelectBar;
import com.gartetor.ui.SpeechActivity;
import com.gartetor.widget.GestureRelativeLayout;
import com.gartetor.zhihuiyixueyuan.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

import app.core.ApiUrls;
import app.feed.resource.ChannelConfig;
import app.feed.resource.adapter.BookListAdapter;
import app.feed.resource.data.DataFetcher;
import app.feed.cache.CacheFileUtils;
import app.feed.util.Analytics;
import app.util.HttpFetcher;
import app.feed.util.StringUtil;
import app.feed.util.ToastUtil;
import app.common.core.text.TextUtil;
import app.core.video.model.VideoInfo;
import app.core.video.loader.CategoryLoader;

/**
 * Channel page: switch between resource channels, search the selected one and browse its recommended list.
 */

public class ChannelSearchFragment extends Fragment implements View.OnClickListener, TextView.OnEditorActionListener, AdapterView.OnItemClickListener {
	public String logTag = ResourceChannelActivity.class.getSimpleName();
	/**
	 * These ids are compared with == against currentChannel in every if-chain, so an id appearing
	 * twice in CHANNEL_IDS would always take the first matching branch.
	 */
	public static final int CHAPTER_CHANNEL = ChannelConfig.CHANNEL_IDS[1];
	public static final int BOOK_CHANNEL = ChannelConfig.CHANNEL_IDS[0];
	public static final int JOURNAL_CHANNEL = ChannelConfig.CHANNEL_IDS[2];
	public static final int NEWSPAPER_CHANNEL = ChannelConfig.CHANNEL_IDS[3];
	public static final int VIDEO_CHANNEL = ChannelConfig.CHANNEL_IDS[4];
	public static final int THESIS_CHANNEL = ChannelConfig.CHANNEL_IDS[5];

	/**
	 * Read by every dispatch here (hint, category screen, search target, item click, adapter
	 * choice, cover keys); changed directly or through the static setters and the
	 * increment/decrement accessors.
	 */
	public int currentChannel = BOOK_CHANNEL;

	public ImageView speechButton;
	public LinearLayout searchLayout, categoryLayout;
	public GestureRelativeLayout gestureLayout;
	public EditText searchEdit;
	public ImageView searchButton, clearButton;
	public SelectBar selectBar;
	public ListView listView;
	/**
	 * Handed by reference to the two adapters in onActivityCreated; UiHandler clears and appends
	 * to them on the main thread, and the adapters only redraw after notifyDataSetChanged or
	 * setAdapter.
	 */
	public ArrayList<Map<String, Object>> bookList;
	public ArrayList<Map<String, Object>> videoList;
	public BookListAdapter bookAdapter;
	public VideoAdapter videoAdapter;
	public View loadingView;
	public GestureDetector gestureDetector;
	/**
	 * Holds the URL built from a template for the chapter and thesis searches; the other channels
	 * leave it unchanged.
	 */
	public String searchUrl;
	/**
	 * Set by performSearch and by a speech result, and written back into the search box by
	 * onResume.
	 */
	public String lastKeyword;

	public Intent searchIntent;
	public Activity activity;
	/**
	 * Only the newest loader matters: startLoader and the cached branch of loadPage mark the
	 * previous one cancelled, so its result is dropped.
	 */
	public LoadTask loadTask;
	public UiHandler handler;
	public boolean hasPendingLoad = false;
	public ImageLoader imageLoader;
	/**
	 * Keyed by the channel id as a decimal string (channel 3 becomes "3"); holds the first
	 * non-null list delivered for that channel, which loadPage then reuses instead of fetching
	 * again.
	 */
	public Map<String, ArrayList<Map<String, Object>>> cache;
	public int pageIndex = 0;
	public boolean dataLoaded = false;
	public Button homeButton;

	public static ChannelSearchFragment newInstance() {
		ChannelSearchFragment channelSearchFragment = new ChannelSearchFragment();
		Bundle bundle = new Bundle();
		bundle.putString("tag", "search");
		channelSearchFragment.setArguments(bundle);
		return channelSearchFragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		imageLoader = ImageLoader.getInstance();
		speechButton.setOnClickListener(this);
		// applyIntentChannel only posts runnables to selectBar, so the tab switch it requests runs
		// after this method has finished setting up.
		applyIntentChannel();
		applyIntentKeyword();
		bookList = new ArrayList<Map<String, Object>>();
		videoList = new ArrayList<Map<String, Object>>();
		cache = new HashMap<String, ArrayList<Map<String, Object>>>();
		handler = new UiHandler();
		bookAdapter = new BookListAdapter(activity.getApplicationContext(), bookList);
		videoAdapter = new VideoAdapter(activity, videoList);
		listView.setAdapter(bookAdapter);
		listView.setOnItemClickListener(this);
		searchButton.setOnClickListener(this);
		searchEdit.setOnEditorActionListener(this);
		clearButton.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
		categoryLayout.setOnClickListener(this);
		selectBar.setSelectedViewOnClickListener(selectListener);
		searchEdit.setOnClickListener(this);
		setupGestureDetector();
		homeButton.setOnClickListener(this);

		// For BOOK_CHANNEL the keyword argument is not used: LoadTask fetches the fixed
		// recommendation URL itself.
		loadPage(BOOK_CHANNEL, "http://m.library.example/apis/ird/reco.jspx?channel=book&start=&end=");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
			lastKeyword = data.getStringExtra("result");
			searchEdit.setText(lastKeyword);
			openChannelSearch();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.buttonSearch2) {
			performSearch();
		}

		else if (id == R.id.buttonClear) {
			searchEdit.setText("");
		}

		else if (id == R.id.buttonSpeech) {
			Intent intent = new Intent(activity, SpeechActivity.class);
			startActivityForResult(intent, 100);
		}

		else if (id == R.id.searchEdit2) {
			openChannelSearch();
		}

		else if (id == R.id.layoutSearch) {
			performSearch();
		}

		else if (id == R.id.layoutCategory) {
			// Only the four channels below add title, channel and URL extras;
			// updateCategoryVisibility hides this layout for the other channels.
			Intent intent = new Intent(activity, CategoryActivity.class);
			if (currentChannel == BOOK_CHANNEL) {
				intent.putExtra("title", "图书分类");
				intent.putExtra("channel", "book");
				intent.putExtra("cateUrl", ApiUrls.BOOK_CATEGORY_URL);
				Analytics.onBookCategoryClick(activity);
			}

			else if (currentChannel == JOURNAL_CHANNEL) {
				intent.putExtra("title", "期刊分类");
				intent.putExtra("channel", "journal");
				intent.putExtra("cateUrl", ApiUrls.JOURNAL_CATEGORY_URL);
				Analytics.onJournalCategoryClick(activity);
			}

			else if (currentChannel == VIDEO_CHANNEL) {
				intent.putExtra("title", "视频分类");
				intent.putExtra("channel", "video");
				intent.putExtra("cateUrl", ApiUrls.VIDEO_CATEGORY_URL);
				Analytics.onVideoCategoryClick(activity);
			}

			else if (currentChannel == NEWSPAPER_CHANNEL) {
				intent.putExtra("title", "报纸分类");
				intent.putExtra("channel", "newspaper");
				intent.putExtra("cateUrl", ApiUrls.NEWSPAPER_CATEGORY_URL);
				Analytics.onNewspaperCategoryClick(activity);
			}

			startActivity(intent);
			activity.overridePendingTransition(R.anim.slide_in_right, R.anim.not_move);
		}

		else if (id == R.id.buttonHome) {
			// The home button is hidden in bindViews, so this branch runs only after something
			// makes it visible.
			activity.finish();
			activity.overridePendingTransition(R.anim.hold, R.anim.slide_out_right);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ssvideo_channel_search, container, false);
		bindViews(view);
		return view;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if ((actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
				|| actionId == EditorInfo.IME_ACTION_NEXT || (event != null && event.getAction() == KeyEvent.ACTION_UP && event
				.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
			performSearch();
		}
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each branch checks the position against the list of the current channel, e.g. a tap that
		// lands just after message 0 has cleared the lists is ignored.
		if (currentChannel == VIDEO_CHANNEL) {
			if (videoList == null || videoList.size() <= position) {
				return;
			}
			// Video items are built in LoadTask with the VideoInfo stored under "videoInfo"; the
			// player gets it as "SeriesInfo" with the fixed videoType 1 and moduleId 4.
			VideoInfo videoInfo = (VideoInfo) videoList.get(position).get("videoInfo");
			Intent intent = new Intent(activity, SsvideoPlayerActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("SeriesInfo", videoInfo);
			bundle.putInt("videoType", 1);
			bundle.putInt("moduleId", 4);
			intent.putExtras(bundle);
			startActivity(intent);
		}

		else {
			if (bookList == null || bookList.size() <= position) {
				return;
			}
			Map<String, Object> map = bookList.get(position);
			// Non-video lists hold a BookInfo under "hotBook", the same key cacheCovers reads;
			// each channel copies different fields of it into its detail model.
			BookInfo hotBook = (BookInfo) map.get("hotBook");

			if (currentChannel == BOOK_CHANNEL) {
				SearchResultInfo info = new SearchResultInfo();
				info.setTitle(hotBook.getTitle());
				info.setAuthor(hotBook.getAuthor());
				info.setPublisher(hotBook.getPublisher());
				info.setCoverUrl(hotBook.getCoverUrl());
				info.setPublishDate(hotBook.getPublishDate());
				info.setDxNumber(hotBook.getDxNumber());

				// When the book has no dxNumber it is taken from the detail URL's query, and "d"
				// always comes from that URL. For a detail URL ending in ?dxNumber=123&d=abc, a
				// book without a number gets dxNumber "123" and d "abc"; with no detail URL, d
				// stays "".
				String dxNumber = hotBook.getDxNumber();
				String detailUrl = hotBook.getDetailUrl();
				String dnumber = "";
				if (!TextUtil.isEmpty(detailUrl)) {
					List<NameValuePair> list = HttpFetcher.parseParams(detailUrl);
					if (TextUtil.isEmpty(dxNumber)) {
						dxNumber = HttpFetcher.getParam(list, "dxNumber");
					}
					dnumber = HttpFetcher.getParam(list, "d");
				}
				Intent intent = new Intent(activity, BookDetailActivity.class);
				intent.putExtra("type", 0);
				intent.putExtra("searchResultInfo", info);
				intent.putExtra("dxNumberUrl", dxNumber);
				intent.putExtra("d", dnumber);
				startActivity(intent);
				activity.overridePendingTransition(R.anim.slide_in_right, R.anim.not_move);
			}

			else if (currentChannel == JOURNAL_CHANNEL) {
				JourCategoryInfo jourCateInfo = new JourCategoryInfo();
				jourCateInfo.setJournalId(hotBook.getJournalId());
				jourCateInfo.setSummary(hotBook.getSummary());
				jourCateInfo.setLatestIssue(hotBook.getLatestIssue());
				jourCateInfo.setTitle(hotBook.getTitle());
				jourCateInfo.setCoverUrl(hotBook.getCoverUrl());
				Intent intent = new Intent(activity, JourOneCategoryInfoActivity.class);
				intent.putExtra("jourCateInfo", jourCateInfo);
				startActivity(intent);
				activity.overridePendingTransition(R.anim.slide_in_right, R.anim.not_move);
			}

			else if (currentChannel == NEWSPAPER_CHANNEL) {
				NPCategoryInfo npCategoryInfo = new NPCategoryInfo();
				npCategoryInfo.setNewspaperId(hotBook.getNewspaperId());
				npCategoryInfo.setTitle(hotBook.getTitle());
				npCategoryInfo.setSummary(hotBook.getSummary());
				npCategoryInfo.setCoverUrl(hotBook.getCoverUrl());
				npCategoryInfo.setLatestIssue(hotBook.getLatestIssue());
				Intent intent = new Intent(activity, NewspaperOneCategoryInfoActivity.class);
				intent.putExtra("npCategoryInfo", npCategoryInfo);
				startActivity(intent);
				activity.overridePendingTransition(R.anim.slide_in_right, R.anim.not_move);
			}

			else if (currentChannel == VIDEO_CHANNEL) {
				VideoInfo videoInfo = (VideoInfo) map.get("videoInfo");
				Intent intent = new Intent(activity, SsvideoPlayerActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("SeriesInfo", videoInfo);
				bundle.putInt("videoType", 1);
				bundle.putInt("moduleId", 4);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Analytics.onPause(activity);
	}

	@Override
	public void onResume() {
		super.onResume();
		Analytics.onResume(activity);
		// Puts the last searched or spoken text back after returning from a search or detail
		// screen.
		if (lastKeyword != null && !lastKeyword.equals("") && searchEdit != null) {
			searchEdit.setText(lastKeyword);
		}
	}

	public final int getHintResId() {
		// Stays 0 when currentChannel matches none of the six channel ids.
		int hintResId = 0;
		if (currentChannel == CHAPTER_CHANNEL) {
			hintResId = R.string.search_content;
		}

		else if (currentChannel == BOOK_CHANNEL) {
			hintResId = R.string.search_book;
		}

		else if (currentChannel == JOURNAL_CHANNEL) {
			hintResId = R.string.search_journal;
		}

		else if (currentChannel == NEWSPAPER_CHANNEL) {
			hintResId = R.string.search_newspaper;
		}

		else if (currentChannel == VIDEO_CHANNEL) {
			hintResId = R.string.search_video;
		}

		else if (currentChannel == THESIS_CHANNEL) {
			hintResId = R.string.search_thesis;
		}

		return hintResId;
	}

	/**
	 * Sends the raw box text, unlike performSearch, which encodes it before passing it on.
	 */
	public final void openChannelSearch() {
		Intent intent = new Intent(activity, SearchChannelActivity.class);
		intent.putExtra("channel", currentChannel);
		intent.putExtra("searchKeyWord", searchEdit.getText().toString());
		startActivity(intent);
		activity.overridePendingTransition(R.anim.enter_zoom, R.anim.exit_zoom);
	}

	/**
	 * An empty box shows a toast and leaves lastKeyword unchanged.
	 */
	public void performSearch() {
		String keyword = searchEdit.getText().toString();
		if (keyword == null || keyword.equals("")) {
			ToastUtil.showText(activity, "请输入搜索内容");
			return;
		}
		lastKeyword = keyword;
		String encoded = null;
		try {
			// Encoded as GBK for the search URLs, with spaces becoming '+', e.g. "a b" becomes
			// "a+b". If the charset is missing, encoded stays null and null is passed on.
			encoded = URLEncoder.encode(keyword, "GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		openSearchForKeyword(encoded);
	}

	public final void refreshSearchUi() {
		// the first channels sit at the left end of the select bar
		if (findChannelIndex() <= 3) {
			postScroll(View.FOCUS_LEFT);
		}

		else {
			postScroll(View.FOCUS_RIGHT);
		}

		searchEdit.setHint(getHintResId());
		updateCategoryVisibility();
	}

	public final void updateCategoryVisibility() {
		if (currentChannel == BOOK_CHANNEL || currentChannel == JOURNAL_CHANNEL
				|| currentChannel == VIDEO_CHANNEL
				|| currentChannel == NEWSPAPER_CHANNEL) {
			categoryLayout.setVisibility(View.VISIBLE);
		}

		else {
			categoryLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * setAdapter already redraws the new adapter, so notifyDataSetChanged is needed only when the
	 * list keeps the adapter it already has.
	 */
	public final void refreshListAdapter() {
		if (currentChannel == VIDEO_CHANNEL) {
			if (listView.getAdapter() != videoAdapter) {
				listView.setAdapter(videoAdapter);
			}

			else {
				videoAdapter.notifyDataSetChanged();
			}
		}

		else {
			if (listView.getAdapter() != bookAdapter) {
				listView.setAdapter(bookAdapter);
			}

			else {
				bookAdapter.notifyDataSetChanged();
			}
		}
	}

	public final void setupGestureDetector() {
		// gestureLayout hands its touch events to this detector, and FlingNavigationView receives
		// this fragment and the activity.
		gestureDetector = new GestureDetector(activity, new FlingNavigationView(this, activity));
		gestureLayout.setGestureDetector(gestureDetector);
	}

	/**
	 * Called from onCreateView, so every field set here exists before onActivityCreated attaches
	 * listeners; the casts must match the view types in the layout.
	 */
	public final void bindViews(View view) {
		speechButton = (ImageView) view.findViewById(R.id.buttonSpeech);

		gestureLayout = (GestureRelativeLayout) view.findViewById(R.id.layoutGesture);
		searchEdit = (EditText) view.findViewById(R.id.searchEdit2);
		clearButton = (ImageView) view.findViewById(R.id.buttonClear);
		searchButton = (ImageView) view.findViewById(R.id.buttonSearch2);
		searchLayout = (LinearLayout) view.findViewById(R.id.layoutSearch);
		categoryLayout = (LinearLayout) view.findViewById(R.id.layoutCategory);
		categoryLayout.setVisibility(View.VISIBLE);
		selectBar = (SelectBar) view.findViewById(R.id.selectBar);
		listView = (ListView) view.findViewById(R.id.listView);
		listView.setVisibility(View.VISIBLE);
		loadingView = view.findViewById(R.id.layoutLoading2);
		homeButton = (Button) view.findViewById(R.id.buttonHome);
		homeButton.setVisibility(View.GONE);
		homeButton.setText("首页");

		TextView titleText = (TextView) view.findViewById(R.id.textTitle);
		titleText.setText(R.string.video);
	}

	/**
	 * The keyword arrives already encoded. Chapter and thesis put it into a URL template; book and
	 * newspaper pass it as searchPath; journal adds type 0; video sends it as "keywords".
	 * searchIntent keeps the last intent built.
	 */
	public final void openSearchForKeyword(String keyword) {
		if (currentChannel == CHAPTER_CHANNEL) {
			searchIntent = new Intent(activity, SearchChapterActivity.class);
			searchUrl = String.format(ApiUrls.CHAPTER_SEARCH_URL, keyword);
			startSearchActivity(searchIntent, searchUrl);
			Analytics.onChapterSearch(activity);
		}

		else if (currentChannel == BOOK_CHANNEL) {
			searchIntent = new Intent(activity, SearchBookActivity.class);
			startSearchActivity(searchIntent, keyword);
			Analytics.onBookSearch(activity);
		}

		else if (currentChannel == JOURNAL_CHANNEL) {
			searchIntent = new Intent(activity, SearchJournalActivity.class);
			searchIntent.putExtra("searchPath", keyword);
			searchIntent.putExtra("type", 0);
			startActivity(searchIntent);
			activity.overridePendingTransition(R.anim.slide_in_right, R.anim.not_move);
			Analytics.onJournalSearch(activity);
		}

		else if (currentChannel == NEWSPAPER_CHANNEL) {
			searchIntent = new Intent(activity, SearchNewspaperActivity.class);
			startSearchActivity(searchIntent, keyword);
			Analytics.onNewspaperSearch(activity);
		}

		else if (currentChannel == THESIS_CHANNEL) {
			searchIntent = new Intent(activity, SearchThesisActivity.class);
			searchUrl = String.format(ApiUrls.THESIS_SEARCH_URL, keyword);
			startSearchActivity(searchIntent, searchUrl);
			Analytics.onThesisSearch(activity);
		}

		else if (currentChannel == VIDEO_CHANNEL) {
			searchIntent = new Intent(activity, SearchVideoActivity.class);
			searchIntent.putExtra("keywords", keyword);
			startActivity(searchIntent);
			activity.overridePendingTransition(R.anim.slide_in_right, R.anim.not_move);
			Analytics.onVideoSearch(activity);
		}
	}

	/**
	 * Runs on the LoadTask thread and loads over the network. Returns null for any nonzero error
	 * code, a null list or an exception, otherwise the loader's list.
	 */
	public final ArrayList<VideoInfo> fetchCategories(String url) {
		try {
			Log.d(logTag, "get-CategoryName");

			CategoryLoader loader = new CategoryLoader();
			loader.load(url);

			// 0: ok, -1: init failed, 1: download failed, 2: empty data, other: parse failed
			int errorCode = loader.getErrorCode();
			if (errorCode != 0) {
				if (errorCode == -1) {
					Log.d(logTag, "初始化失败！-get-CategoryName" + url);
				}

				else if (errorCode == 1) {
					Log.d(logTag, "下载失败！-get-CategoryName" + url);
				}

				else if (errorCode == 2) {
					Log.d(logTag, "数据长度为0-get-CategoryName" + url);
				}

				else {
					Log.d(logTag, "解析失败！-get-CategoryName" + url);
				}
				return null;
			}

			ArrayList<VideoInfo> serListCate = loader.getSeriesList();

			if (serListCate == null) {
				return null;
			}

			else {
				int length = serListCate.size();
				Log.d(logTag, "get-CategoryName serListCate length is:" + length);
				return serListCate;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The scroll runs later on the UI thread through selectBar's message queue, after the current
	 * work finishes.
	 */
	public final void postScroll(int direction) {
		selectBar.post(new ScrollToPositionTask(this, direction));
	}

	public final void applyIntentKeyword() {
		Intent intent = activity.getIntent();
		// The box text changes only when the host intent carries searchKeyWord; otherwise any
		// existing text stays.
		String keyword = intent.getStringExtra("searchKeyWord");
		if (keyword != null) {
			searchEdit.setText(keyword);
		}
	}

	public final void applyIntentChannel() {
		Intent intent = activity.getIntent();
		// A channel extra of 0 counts as absent. A nonzero id switches the tab through
		// TabSwitchTask; otherwise the bar scrolls right and, after 1000 ms, ScrollToTopTask runs.
		int channel = intent.getIntExtra("channel", 0);
		if (channel != 0) {
			selectBar.post(new TabSwitchTask(this, channel));
		}

		else {
			postScroll(View.FOCUS_RIGHT);
			selectBar.postDelayed(new ScrollToTopTask(this), 1000);
		}
		// Set now, so it is already enabled when the runnables posted above run.
		selectBar.setSmoothScrollingEnabled(true);
	}

	/**
	 * Linear scan where the last match wins; an id not in CHANNEL_ORDER gives 0, the same as the
	 * first entry.
	 */
	public final int findChannelIndex() {
		int index = 0;
		for (int i = 0; i < ChannelConfig.CHANNEL_ORDER.length; i++) {
			if (currentChannel == ChannelConfig.CHANNEL_ORDER[i]) {
				index = i;
			}
		}
		return index;
	}

	/**
	 * Shared by the book, newspaper, chapter and thesis searches: adds the path as "searchPath",
	 * then starts the screen with the slide-in animation.
	 */
	public final void startSearchActivity(Intent intent, String searchPath) {
		intent.putExtra("searchPath", searchPath);
		startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_in_right, R.anim.not_move);
	}

	// Static accessors for the helper classes of this package.
	public static int getChannel(ChannelSearchFragment fragment) {
		return fragment.currentChannel;
	}

	public static void setChannel(ChannelSearchFragment fragment, int channel) {
		fragment.currentChannel = channel;
	}

	public static ListView getListView(ChannelSearchFragment fragment) {
		return fragment.listView;
	}

	public static View getLoadingView(ChannelSearchFragment fragment) {
		return fragment.loadingView;
	}

	public static VideoAdapter getVideoAdapter(ChannelSearchFragment fragment) {
		return fragment.videoAdapter;
	}

	public static ArrayList<Map<String, Object>> getVideoList(ChannelSearchFragment fragment) {
		return fragment.videoList;
	}

	public static void loadChannelOf(ChannelSearchFragment fragment, int channel, String keyword) {
		fragment.loadPage(channel, keyword);
	}

	public static void refreshSearchUiOf(ChannelSearchFragment fragment) {
		fragment.refreshSearchUi();
	}

	public static int getChannelIndexOf(ChannelSearchFragment fragment) {
		return fragment.findChannelIndex();
	}

	public static SelectBar getSelectBar(ChannelSearchFragment fragment) {
		return fragment.selectBar;
	}

	public static String getLogTag(ChannelSearchFragment fragment) {
		return fragment.logTag;
	}

	public static Activity getHostActivity(ChannelSearchFragment fragment) {
		return fragment.activity;
	}

	/**
	 * These change the id by one at once and return the new value, so the next or previous id is
	 * used whether or not it is listed in CHANNEL_IDS.
	 */
	public static int incrementChannel(ChannelSearchFragment fragment) {
		return ++fragment.currentChannel;
	}

	public static int decrementChannel(ChannelSearchFragment fragment) {
		return --fragment.currentChannel;
	}

	/**
	 * The post variants defer the change to selectBar's queue, so code running before that still
	 * sees the old channel.
	 */
	public static void postIncrementChannel(final ChannelSearchFragment fragment) {
		fragment.selectBar.post(new Runnable() {
			@Override
			public void run() {
				fragment.currentChannel++;
			}
		});
	}

	public static void postDecrementChannel(final ChannelSearchFragment fragment) {
		fragment.selectBar.post(new Runnable() {
			@Override
			public void run() {
				fragment.currentChannel--;
			}
		});
	}

	/**
	 * Created along with the fragment, so it exists before onActivityCreated registers it on
	 * selectBar.
	 */
	public SelectBar.OnSelectedViewClickListener selectListener = new SelectBarListener(this);

	/**
	 * Created in onActivityCreated on the main thread, so the no-argument Handler runs messages on
	 * that thread. Message 0 clears and shows the loading view, 1 carries a list in obj and the
	 * channel in arg1, and 2 only refreshes the adapter.
	 */
	class UiHandler extends Handler {
		public UiHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					loadingView.setVisibility(View.VISIBLE);
					bookList.clear();
					videoList.clear();
					bookAdapter.notifyDataSetChanged();
					videoAdapter.notifyDataSetChanged();
					break;

				case 1:
					loadingView.setVisibility(View.GONE);
					// msg.obj is cast to ArrayList; the channel comes from arg1, not
					// currentChannel, so a result lands in the list for the channel it was fetched
					// for.
					addPage((ArrayList<Map<String, Object>>) msg.obj, msg.arg1);
					refreshListAdapter();
					// Covers are checked for the whole list after appending, not only for the new
					// page.
					if (msg.arg1 != VIDEO_CHANNEL) {
						cacheCovers(bookList, msg.arg1);
					}
					else {
						cacheCovers(videoList, msg.arg1);
					}
					break;

				case 2:
					refreshListAdapter();
					break;
			}
		}

		/**
		 * A null list is ignored. The cache stores this list object itself, the same one appended
		 * to bookList or videoList, and only when the channel has no entry yet.
		 */
		public final void addPage(ArrayList<Map<String, Object>> list, int channel) {
			if (list != null) {
				if (channel == VIDEO_CHANNEL) {
					videoList.addAll(list);
				}
				else {
					bookList.addAll(list);
				}
				if (!cache.containsKey(channel + "")) {
					cache.put(channel + "", list);
				}
			}
		}
	}

	/**
	 * Loads one channel's list off the main thread. silent skips message 0, so the current items
	 * stay visible during the load.
	 */
	class LoadTask extends Thread {
		public boolean silent = false;
		/**
		 * Volatile because the main thread sets it while the worker reads it. It is checked only
		 * after the fetch, so a cancelled task still finishes its network call and then drops the
		 * result.
		 */
		public volatile boolean cancelled = false;
		public int channel;
		public String keyword;

		public LoadTask(int channel, boolean silent, String keyword) {
			this.silent = silent;
			this.channel = channel;
			this.keyword = keyword;
		}

		public boolean isCancelled() {
			return cancelled;
		}

		@Override
		public void run() {

			if (!silent) {
				handler.obtainMessage(0).sendToTarget();
			}
			List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();

			if (channel == VIDEO_CHANNEL) {
				// Requests 20 categories by formatting the count into the URL template.
				String url = String.format(ApiUrls.VIDEO_CATEGORY_LIST_URL, Integer.valueOf(20));
				ArrayList<VideoInfo> categoryList = fetchCategories(url);
				if (categoryList != null && categoryList.size() > 0) {
					for (int i = 0; i < categoryList.size(); i++) {
						VideoInfo videoInfo = categoryList.get(i);
						Map<String, Object> item = new HashMap<String, Object>();
						item.put("videoInfo", videoInfo);
						result.add(item);
					}
				}
			}

			else if (channel == BOOK_CHANNEL) {
				try {
					// On an exception the result stays the empty list, so message 1 still arrives,
					// hides the loading view and adds no rows.
					result = DataFetcher.fetchRecommendList("http://m.library.example/apis/ird/reco.jspx?channel=book&start=&end=");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			else {
				try {
					result = DataFetcher.fetchList(keyword);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Once a newer load has replaced this one, its result is dropped, so older data cannot
			// append to the newer list.
			if (isCancelled()) {
				return;
			}
			handler.obtainMessage(1, channel, 0, result).sendToTarget();
		}

		public void setCancelled(boolean cancelled) {
			this.cancelled = cancelled;
		}
	}

	/**
	 * Runs on the main thread from UiHandler. For each item the id selects a cache file; if it
	 * exists and decodes synchronously, the item is skipped, otherwise its cover is downloaded. An
	 * item without its model ends the whole pass.
	 */
	public final void cacheCovers(List<Map<String, Object>> list, int channel) {
		if (list != null && list.size() != 0) {
			if (channel == VIDEO_CHANNEL) {
				for (Map<String, Object> item : list) {
					VideoInfo videoInfo = (VideoInfo) item.get("videoInfo");
					if (videoInfo == null) {
						return;
					}
					String path = CacheFileUtils.getCachePath(videoInfo.getSeriesId());
					if (!StringUtil.isEmpty(path)) {
						File f = new File(path);
						if (f.exists() && imageLoader.loadImageSync(Uri.fromFile(f).toString()) != null) {
							continue;
						}
						downloadCover(videoInfo.getCoverUrl(), videoInfo.getSeriesId(), channel);
					}
				}
			}

			else {
				for (Map<String, Object> item : list) {
					BookInfo bookInfo = (BookInfo) item.get("hotBook");
					if (bookInfo == null) {
						return;
					}
					String cover = null;
					// Book covers are keyed by dxNumber, journals by journal id and newspapers by
					// newspaper id; other channels leave the key null.
					if (channel == BOOK_CHANNEL) {
						cover = bookInfo.getDxNumber();
					}
					else if (channel == JOURNAL_CHANNEL) {
						cover = bookInfo.getJournalId();
					}
					else if (channel == NEWSPAPER_CHANNEL) {
						cover = bookInfo.getNewspaperId();
					}
					String path = CacheFileUtils.getCachePath(cover);
					if (!StringUtil.isEmpty(path)) {
						File f = new File(path);
						if (f.exists() && imageLoader.loadImageSync(Uri.fromFile(f).toString()) != null) {
							continue;
						}
						downloadCover(bookInfo.getCoverUrl(), cover, channel);
					}
				}
			}
		}
	}

	/**
	 * Non-video channels set bookAdapter's channel first, so rows render the fields of that
	 * channel.
	 */
	public final void loadPage(int channel, String keyword) {
		if (VIDEO_CHANNEL != channel) {
			bookAdapter.setChannel(channel);
		}
		if (!cache.containsKey(channel + "")) {
			startLoader(channel, false, keyword);
		}
		else {
			// With a cached list the running task is cancelled so it cannot append its result,
			// then messages 0 and 1 are sent in that order, the same sequence as a fresh load,
			// clearing and refilling the list without a network call. Returning to the journal
			// channel a second time takes this path.
			if (loadTask != null) {
				loadTask.setCancelled(true);
			}
			handler.obtainMessage(0).sendToTarget();
			handler.obtainMessage(1, channel, 0, cache.get(channel + "")).sendToTarget();
		}
	}

	/**
	 * The download is asynchronous; CoverImageListener also receives this fragment.
	 */
	public final void downloadCover(String url, String cacheKey, final int channel) {
		// The listener receives the channel along with the cache key.
		imageLoader.loadImage(url, new CoverImageListener(this, cacheKey, channel));
	}

	/**
	 * The previous thread is only marked cancelled and keeps running until its fetch ends, but its
	 * result is dropped.
	 */
	public void startLoader(int channel, boolean silent, String keyword) {
		if (loadTask != null) {
			loadTask.setCancelled(true);
		}
		loadTask = new LoadTask(channel, silent, keyword);
		loadTask.start();
	}
}
