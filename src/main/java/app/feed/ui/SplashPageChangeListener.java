/*
 * Keeps the splash screen's current page in step with the pager. Whenever a page is selected, it
 * also restarts the auto-advance timer, so a manual swipe gets the full delay before the next
 * automatic move.
 */
package app.feed.ui;

import android.support.v4.view.ViewPager;

import com.gartetor.zhihuiyixueyuan.ui.SplashActivity;

public class SplashPageChangeListener implements ViewPager.OnPageChangeListener {

    public final SplashActivity activity;

    public SplashPageChangeListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        SplashActivity.setCurrentPage(activity, position);

        // 重新设定自动跳转引导项的时间
        SplashActivity.getHandler(activity).removeCallbacks(SplashActivity.getAdvanceTask(activity));
        // Removing the old task first leaves one pending advance instead of two.
        SplashActivity.scheduleAdvanceStatic(activity);
    }

    /**
     * Scroll progress and scroll states need no handling here. Only the final selected page
     * matters.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
