/*
 * Shows a sequence of image pages, one per URL in the launching intent's "imgList" extra, inside a
 * ViewFlipper that fades between them. Each page is an ImageCardView. Leaving a page finishes its
 * progress, and entering a page resets its progress to 0, resumes it and reloads it if pending.
 * Taps on a page advance it. Touches that reach the activity go to a GestureDetector, and the
 * static helpers forward to the instance methods for callers that hold only the activity. Passing
 * the last page, pressing back or arriving with no URLs finishes the activity. The launch receiver
 * is registered in onCreate and unregistered in onDestroy.
 */
package com.gartetor.zhihuiyixueyuan.ui;

import app.common.ui.BaseActivity;
import app.feed.ui.ImageCardView;
import app.feed.ui.SplashFlingListener;
import app.feed.ui.SplashLaunchReceiver2;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

import com.gartetor.zhihuiyixueyuan.R;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity2 extends BaseActivity {
	public ViewFlipper flipper;
	public ArrayList<String> imageUrls;
    public List<ImageCardView> pages;
	public GestureDetector gestureDetector;
	public BroadcastReceiver receiver = new SplashLaunchReceiver2(this);
	
	public GestureDetector.OnGestureListener gestureListener = new SplashFlingListener(this);

	/**
	 * Static entry point that calls showNextPage on the given activity; it takes the activity as
	 * an argument because it is static.
	 */
	public static void nextPage(SplashActivity2 activity) {
		activity.showNextPage();
	}

	public static void exit(SplashActivity2 activity) {
		activity.exitSplash();
	}

	public static void previousPage(SplashActivity2 activity) {
		activity.showPreviousPage();
	}
	
	@Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void finish() {
		super.finish();
		// The transition is overridden after super.finish, so this pair of animations applies to
		// every close, including exitSplash.
		overridePendingTransition(2130772001, 2130772040);
	}

	public final void exitSplash() {
		// Stops the shown page's progress before closing. releaseCurrentPage returns early when
		// the list is empty, which happens when onCreate exits for a missing URL list.
		releaseCurrentPage();
		finish();
	}

	public void registerLaunchReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_br_launch_gartetor");
		registerReceiver(receiver, filter);
	}

	public final void showNextPage() {
		// On the last child the activity closes instead of wrapping. For example, with 3 pages,
		// child 2 gives 2 + 1 == 3, so showNext is never reached there.
		if (flipper.getDisplayedChild() + 1 == flipper.getChildCount()) {
			exitSplash();
		} else {
            // The outgoing page's progress is finished before switching. The index is read again
            // after showNext because the displayed child has changed.
            pages.get(flipper.getDisplayedChild()).finishProgress();
			flipper.showNext();

            // pages indexes match flipper child indexes, because the views were added in list
            // order.
            ImageCardView card = pages.get(flipper.getDisplayedChild());
            card.resetProgress(0);
            card.resume();
            card.reloadIfPending();
		}
	}

    public final void showPreviousPage() {
        // There is no first-page check here. ViewFlipper.showPrevious on child 0 wraps to the last
        // child, and the pages index still follows getDisplayedChild.
        pages.get(flipper.getDisplayedChild()).finishProgress();
        flipper.showPrevious();

        ImageCardView card = pages.get(flipper.getDisplayedChild());
        card.resetProgress(0);
        card.resume();
		card.reloadIfPending();
	}
	
	public final void releaseCurrentPage() {
		if (pages == null || pages.isEmpty()) {
			return;
		}
		pages.get(flipper.getDisplayedChild()).finishProgress();
	}
	
	@Override
	public void onBackPressed() {
		exitSplash();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_slides);

		// The receiver is registered before any early exit, so the unregister in onDestroy always
		// has a matching registration.
		registerLaunchReceiver();
		gestureDetector = new GestureDetector(this, gestureListener);
        imageUrls = getIntent().getStringArrayListExtra("imgList");

		flipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		flipper.setInAnimation(this, android.R.anim.fade_in);
		flipper.setOutAnimation(this, android.R.anim.fade_out);

        // The list is created even when no URLs arrive, so releaseCurrentPage sees an empty list
        // rather than null.
        pages = new ArrayList<ImageCardView>();


        if (imageUrls != null && !imageUrls.isEmpty()) {
            for (int i = 0; i < imageUrls.size(); i++) {
                // Each card gets the total page count and its own index. For example, the second
                // of three URLs gets (3, 1).
                ImageCardView imageCardView = new ImageCardView(this, imageUrls.get(i),
                        "",
                        "", new PageListener(),
                        imageUrls.size(), i);
                pages.add(imageCardView);
            }

            for (ImageCardView page : pages) {
                flipper.addView(page.getView());
            }

            if (!pages.isEmpty()) {
                // Only the first page is resumed at start. Later pages are resumed when
                // showNextPage or showPreviousPage reaches them.
                pages.get(0).resume();
            }
        } else {
            exitSplash();
        }
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch that reaches the activity goes through the gesture detector. Its return
		// value reports whether the event was consumed.
		return gestureDetector.onTouchEvent(event);
	}

    /**
     * One instance is given to every card. A retry broadcasts the launch action this activity's
     * receiver listens for, and a tap advances one page, closing the activity after the last one.
     */
    private class PageListener implements ImageCardView.ProgressCallback {
        @Override
        public void onRetry() {
            Intent intent = new Intent("action_br_launch_gartetor");
            sendBroadcast(intent);
        }

        @Override
        public void onItemTap(int pageCount, int position) {
            showNextPage();
        }
    }

	
}
