/*
 * Shows a pager of three full-screen images and moves to MainActivity after the last one.
 * scheduleAdvance posts advanceTask once, after PAGE_DELAY; each run moves one page, so every
 * further step needs a new post, which scheduleAdvanceStatic and the getters let the page-change
 * listener make. currentPage is set from outside by setCurrentPage. The launch broadcast receiver
 * can also call openMain. Both paths go through openMain, which starts the main screen only once.
 */
package com.gartetor.zhihuiyixueyuan.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gartetor.zhihuiyixueyuan.R;

import app.feed.ui.SplashLaunchReceiver;
import app.feed.ui.SplashPageChangeListener;

/**
 * Welcome guide: pages that advance by themselves, then the main screen. A swipe restarts the
 * page's timer; the launch broadcast opens the main screen at once.
 */
public class SplashActivity extends FragmentActivity {
    /**
     * Milliseconds a guide page stays up before advanceTask runs.
     */
    public static final long PAGE_DELAY = 3000;
    private static final int[] GUIDE_PAGES = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};

    public ViewPager pager;
    public int currentPage;
    private final Handler handler = new Handler();
    private final Runnable advanceTask = new Runnable() {
        @Override
        public void run() {
            // With three pages: page 0 goes to 1 and page 1 goes to 2; on page 2 the main screen
            // opens.
            if (currentPage < GUIDE_PAGES.length - 1) {
                pager.setCurrentItem(currentPage + 1);
            } else {
                openMain();
            }
        }
    };
    /**
     * Registered for "action_br_launch_gartetor" in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver launchReceiver = new SplashLaunchReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pager = new ViewPager(this);
        pager.setAdapter(new GuideAdapter());
        pager.setOnPageChangeListener(new SplashPageChangeListener(this));
        setContentView(pager);
        registerReceiver(launchReceiver, new IntentFilter("action_br_launch_gartetor"));
        scheduleAdvance();
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending advance so it cannot open the main screen after this activity is gone.
        handler.removeCallbacks(advanceTask);
        unregisterReceiver(launchReceiver);
        super.onDestroy();
    }

    private void scheduleAdvance() {
        handler.postDelayed(advanceTask, PAGE_DELAY);
    }

    private void openMain() {
        // The isFinishing check means that when both the timer and the broadcast call this, only
        // the first starts MainActivity.
        if (!isFinishing()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    public static void openMainStatic(SplashActivity activity) {
        activity.openMain();
    }

    public static void setCurrentPage(SplashActivity activity, int page) {
        activity.currentPage = page;
    }

    public static Handler getHandler(SplashActivity activity) {
        return activity.handler;
    }

    public static Runnable getAdvanceTask(SplashActivity activity) {
        return activity.advanceTask;
    }

    public static void scheduleAdvanceStatic(SplashActivity activity) {
        activity.scheduleAdvance();
    }

    /**
     * Each page is a new ImageView, center-cropped, that is added to the container.
     * instantiateItem returns the view itself, so isViewFromObject is an identity test and
     * destroyItem removes that same view.
     */
    private class GuideAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return GUIDE_PAGES.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView page = new ImageView(SplashActivity.this);
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.setImageResource(GUIDE_PAGES[position]);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
