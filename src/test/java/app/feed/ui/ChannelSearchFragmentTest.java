/*
 * Robolectric tests for the channel search fragment hosted in ResourceChannelActivity. It lists
 * recommended items per channel tab and opens search, category and detail screens. open() builds
 * the activity and waits for the first list, tap() clicks a view and waits again, and fling()
 * feeds a four-point drag into the gesture layout. Lists load on a background thread, so each wait
 * runs the main looper until the loading view is gone and loadTask has finished. Some tests swap
 * the static journal or video URL to make a load fail or return nothing, and restoreUrls puts them
 * back after each test.
 */
package app.feed.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartetor.document.SearchResultInfo;
import com.gartetor.scholarship.document.JourCategoryInfo;
import com.gartetor.scholarship.ui.ResourceChannelActivity;
import com.gartetor.scholarship.widget.SelectBar;
import com.gartetor.zhihuiyixueyuan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import app.core.ApiUrls;
import app.core.util.BitmapSaver;
import app.core.video.model.VideoInfo;
import app.feed.cache.CacheFileUtils;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ChannelSearchFragmentTest {
	/**
	 * Saved so restoreUrls can undo the URLs that tests replace.
	 */
	static final String JOURNAL_URL = ApiUrls.JOURNAL_URL;
	static final String VIDEO_URL = ApiUrls.VIDEO_CATEGORY_LIST_URL;
	ActivityController<ResourceChannelActivity> controller;
	FragmentActivity activity;
	ChannelSearchFragment fragment;

	@Before
	public void startServer() {
		StandInServer.start();
	}

	@After
	public void restoreUrls() {
		ApiUrls.JOURNAL_URL = JOURNAL_URL;
		ApiUrls.VIDEO_CATEGORY_LIST_URL = VIDEO_URL;
	}

	void open(Intent intent) throws Exception {
		controller = Robolectric.buildActivity(ResourceChannelActivity.class, intent).setup();
		activity = controller.get();
		fragment = (ChannelSearchFragment) activity.getSupportFragmentManager().findFragmentByTag("search");
		awaitList();
	}

	void open() throws Exception {
		open(new Intent());
	}

	/** Runs the main looper until the loading view is gone. */
	void awaitList() throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				// Requiring loadTask to be set and finished rules out the moment before a load
				// starts, when the loading view could still be hidden from the previous load.
				return fragment.loadingView.getVisibility() == View.GONE && fragment.loadTask != null
						&& !fragment.loadTask.isAlive();
			}
		});
	}

	static void await(Callable<Boolean> done) throws Exception {
		// Up to 500 tries 20 ms apart, about ten seconds in all, running queued main-thread work
		// before each check.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	void tap(int id) throws Exception {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		awaitList();
	}

	View row(int position) {
		// Builds a fresh row from the adapter instead of reading a laid-out child, so any position
		// can be checked without scrolling.
		return fragment.listView.getAdapter().getView(position, null, fragment.listView);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	Intent next() {
		return shadowOf(activity).getNextStartedActivity();
	}

	void fling(float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		// Four x positions evenly spaced from fromX to toX at y=100, 10 ms apart: down, two moves,
		// up. fling(100, 100) therefore gives a touch that does not move.
		float[] xs = {fromX, (fromX * 2 + toX) / 3, (fromX + toX * 2) / 3, toX};
		for (int i = 0; i < xs.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent e = MotionEvent.obtain(t, t + i * 10, action, xs[i], 100, 0);
			fragment.gestureLayout.dispatchTouchEvent(e);
			e.recycle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void openingShowsRecommendedBooksWithTitleAuthorAndCover() throws Exception {
		open();
		assertEquals(3, fragment.listView.getAdapter().getCount());
		View first = row(0);
		assertEquals("内科学", text(first, R.id.textRowTitle));
		assertTrue(text(first, R.id.textRowDetail).contains("王明"));
		await(new Callable<Boolean>() {
			public Boolean call() {
				return new File(CacheFileUtils.getCoverPath("b1")).exists();
			}
		});
		ImageView cover = (ImageView) row(0).findViewById(R.id.imageRowCover);
		assertTrue(cover.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void coversAreSavedOnceAndAnExistingCoverIsKept() throws Exception {
		File kept = new File(CacheFileUtils.getCoverPath("b3"));
		// A tiny bitmap already sits at b3's cover path with an old timestamp. After the loads its
		// length and time must be unchanged, showing that an existing cover is not rewritten.
		BitmapSaver.save(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888), kept.getPath(), 100);
		long keptLength = kept.length();
		kept.setLastModified(1000);
		open();
		final File j1 = new File(CacheFileUtils.getCoverPath("j1"));
		final boolean[] refreshedAfterSave = {false};
		// Flags any change notice on the book adapter that comes after the journal cover j1 has
		// been saved.
		fragment.bookAdapter.registerDataSetObserver(new DataSetObserver() {
			public void onChanged() {
				refreshedAfterSave[0] |= j1.exists();
			}
		});
		tap(R.id.channel_journal);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return refreshedAfterSave[0];
			}
		});
		assertTrue(new File(CacheFileUtils.getCoverPath("b1")).exists());
		assertEquals(1000, kept.lastModified());
		assertEquals(keptLength, kept.length());
	}

	@Test
	public void tappingTabsSwitchesChannelAndList() throws Exception {
		open();
		tap(R.id.channel_journal);
		assertEquals(ChannelSearchFragment.JOURNAL_CHANNEL, fragment.currentChannel);
		assertEquals("中华医学杂志", text(row(0), R.id.textRowTitle));
		assertEquals(activity.getString(R.string.search_journal), fragment.searchEdit.getHint().toString());

		tap(R.id.channel_video);
		assertTrue(fragment.listView.getAdapter() == fragment.videoAdapter);
		assertEquals("人体解剖学", text(row(0), R.id.textRowTitle));

		tap(R.id.channel_chapter);
		// The chapter channel shows no rows and hides the category bar.
		assertEquals(0, fragment.listView.getAdapter().getCount());
		assertEquals(View.GONE, fragment.categoryLayout.getVisibility());

		// Back to journal: the cached first page comes back without a new fetch.
		ApiUrls.JOURNAL_URL = "http://m.library.example/missing?end=%d";
		tap(R.id.channel_journal);
		assertEquals(2, fragment.listView.getAdapter().getCount());
		assertEquals(View.VISIBLE, fragment.categoryLayout.getVisibility());
	}

	@Test
	public void failedOrEmptyListShowsNoRowsAndHidesLoading() throws Exception {
		open();
		// The server does not answer this URL, so the journal load fails.
		ApiUrls.JOURNAL_URL = "http://m.library.example/missing?end=%d";
		tap(R.id.channel_journal);
		assertEquals(0, fragment.listView.getAdapter().getCount());
		// channel=none returns an empty video list, which counts as a result rather than a
		// failure.
		ApiUrls.VIDEO_CATEGORY_LIST_URL = "http://m.library.example/apis/ird/reco.jspx?channel=none&start=1&end=%d";
		tap(R.id.channel_video);
		assertEquals(0, fragment.listView.getAdapter().getCount());
		assertEquals(View.GONE, fragment.loadingView.getVisibility());
		// Once the server answers, the failed list loads again; the empty one stays cached.
		restoreUrls();
		tap(R.id.channel_journal);
		assertEquals(2, fragment.listView.getAdapter().getCount());
		tap(R.id.channel_video);
		assertEquals(0, fragment.listView.getAdapter().getCount());
	}

	@Test
	public void swipingMovesToTheNextAndPreviousTab() throws Exception {
		open();
		// Book is the first tab. A leftward fling moves on to chapter, and a rightward one comes
		// back to book with its 3 rows.
		fling(300, 50);
		awaitList();
		assertEquals(ChannelSearchFragment.CHAPTER_CHANNEL, fragment.currentChannel);
		assertTrue(activity.findViewById(R.id.channel_chapter).isSelected());
		fling(50, 300);
		awaitList();
		assertEquals(ChannelSearchFragment.BOOK_CHANNEL, fragment.currentChannel);
		assertEquals(3, fragment.listView.getAdapter().getCount());
		// The release of a fling over a row opens no row.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(next());
		// A touch that stays put still opens its row.
		fling(100, 100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("com.gartetor.scholarship.ui.BookDetailActivity", next().getComponent().getClassName());
	}

	@Test
	public void swipingPastEitherEndKeepsTheTab() throws Exception {
		open();
		// Flinging right on the first tab or left on the last tab, thesis, keeps the tab and shows
		// a toast.
		fling(50, 300);
		assertEquals(ChannelSearchFragment.BOOK_CHANNEL, fragment.currentChannel);
		assertEquals("没有更多频道了", ShadowToast.getTextOfLatestToast());
		tap(R.id.channel_thesis);
		fling(300, 50);
		assertEquals(ChannelSearchFragment.THESIS_CHANNEL, fragment.currentChannel);
		assertTrue(activity.findViewById(R.id.channel_thesis).isSelected());
	}

	@Test
	public void hostExtrasPreselectChannelAndKeyword() throws Exception {
		// Extras from the host preselect the newspaper tab and fill the search box.
		open(new Intent().putExtra("channel", ChannelSearchFragment.NEWSPAPER_CHANNEL).putExtra("searchKeyWord", "健康"));
		assertEquals(ChannelSearchFragment.NEWSPAPER_CHANNEL, fragment.currentChannel);
		assertTrue(activity.findViewById(R.id.channel_newspaper).isSelected());
		assertEquals("健康报", text(row(0), R.id.textRowTitle));
		assertEquals("健康", fragment.searchEdit.getText().toString());
	}

	@Test
	public void withoutChannelTheBarScrollsRightThenBackLeft() throws Exception {
		open();
		SelectBar bar = fragment.selectBar;
		// With no channel extra, the bar starts scrolled to its right end: content width minus bar
		// width.
		assertEquals(bar.getChildAt(0).getWidth() - bar.getWidth(), bar.getScrollX());
		View window = activity.getWindow().getDecorView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
		// Each step idles 100 ms and then draws the window, which lets the bar's scroll run back
		// to 0 within 1.5 s.
		for (int i = 0; i < 15; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			window.draw(canvas);
		}
		assertEquals(0, bar.getScrollX());
		assertEquals(ChannelSearchFragment.BOOK_CHANNEL, fragment.currentChannel);
	}

	@Test
	public void searchOpensTheChannelSearchWithGbkKeyword() throws Exception {
		open();
		// An empty box only toasts and starts nothing.
		tap(R.id.buttonSearch2);
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		assertNull(next());

		fragment.searchEdit.setText("心脏");
		tap(R.id.buttonSearch2);
		Intent book = next();
		assertEquals("com.gartetor.scholarship.ui.SearchBookActivity", book.getComponent().getClassName());
		// The book search receives the keyword in its percent-encoded form.
		assertEquals("%D0%C4%D4%E0", book.getStringExtra("searchPath"));

		tap(R.id.channel_thesis);
		tap(R.id.layoutSearch);
		// Thesis search puts the encoded keyword into the THESIS_SEARCH_URL template. Tapping
		// layoutSearch searches just as buttonSearch2 does.
		assertEquals(String.format(ApiUrls.THESIS_SEARCH_URL, "%D0%C4%D4%E0"), next().getStringExtra("searchPath"));

		tap(R.id.channel_video);
		tap(R.id.buttonSearch2);
		// Video search passes the encoded keyword under keywords instead of searchPath.
		assertEquals("%D0%C4%D4%E0", next().getStringExtra("keywords"));

		fragment.searchEdit.setText("");
		// Pausing and resuming puts back the last searched keyword, even after the box was
		// cleared.
		controller.pause().resume();
		assertEquals("心脏", fragment.searchEdit.getText().toString());
	}

	@Test
	public void speechResultFillsTheBoxAndOpensChannelSearch() throws Exception {
		open();
		tap(R.id.buttonSpeech);
		Intent speech = next();
		assertEquals("com.gartetor.ui.SpeechActivity", speech.getComponent().getClassName());
		// The speech result fills the box and at once opens the channel search with it.
		shadowOf(activity).receiveResult(speech, Activity.RESULT_OK, new Intent().putExtra("result", "肝炎"));
		assertEquals("肝炎", fragment.searchEdit.getText().toString());
		Intent search = next();
		assertEquals("com.gartetor.scholarship.ui.SearchChannelActivity", search.getComponent().getClassName());
		assertEquals("肝炎", search.getStringExtra("searchKeyWord"));
	}

	@Test
	public void tappingTheBoxOpensChannelSearchPage() throws Exception {
		open();
		tap(R.id.channel_journal);
		fragment.searchEdit.setText("药");
		tap(R.id.searchEdit2);
		Intent search = next();
		assertEquals("com.gartetor.scholarship.ui.SearchChannelActivity", search.getComponent().getClassName());
		// The channel search receives the current tab and the box text.
		assertEquals(ChannelSearchFragment.JOURNAL_CHANNEL, search.getIntExtra("channel", -1));
		assertEquals("药", search.getStringExtra("searchKeyWord"));
	}

	@Test
	public void categoriesOpenForBookAndHideForChapter() throws Exception {
		open();
		tap(R.id.layoutCategory);
		Intent category = next();
		assertEquals("图书分类", category.getStringExtra("title"));
		assertEquals("book", category.getStringExtra("channel"));
		assertEquals(ApiUrls.BOOK_CATEGORY_URL, category.getStringExtra("cateUrl"));
		tap(R.id.channel_chapter);
		assertEquals(View.GONE, fragment.categoryLayout.getVisibility());
	}

	@Test
	public void openingARowPassesItsDetails() throws Exception {
		open();
		// Each channel passes its row in its own way: a book as a SearchResultInfo plus two string
		// extras, a journal as a JourCategoryInfo, and a video as a VideoInfo under SeriesInfo.
		fragment.listView.performItemClick(null, 1, 1);
		Intent book = next();
		assertEquals("com.gartetor.scholarship.ui.BookDetailActivity", book.getComponent().getClassName());
		assertEquals("外科学", ((SearchResultInfo) book.getSerializableExtra("searchResultInfo")).getTitle());
		assertEquals("b2", book.getStringExtra("dxNumberUrl"));
		assertEquals("x2", book.getStringExtra("d"));

		tap(R.id.channel_journal);
		fragment.listView.performItemClick(null, 0, 0);
		assertEquals("j1", ((JourCategoryInfo) next().getSerializableExtra("jourCateInfo")).getJournalId());

		tap(R.id.channel_video);
		fragment.listView.performItemClick(null, 1, 1);
		VideoInfo video = (VideoInfo) next().getExtras().getSerializable("SeriesInfo");
		assertEquals("s2", video.getSeriesId());
	}

	@Test
	public void clearEmptiesTheBox() throws Exception {
		open();
		fragment.searchEdit.setText("心脏");
		tap(R.id.buttonClear);
		assertEquals("", fragment.searchEdit.getText().toString());
	}
}
