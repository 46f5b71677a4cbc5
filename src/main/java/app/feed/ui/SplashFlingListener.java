/*
 * Turns horizontal flings into page changes on the second splash screen. A swipe to the right goes
 * to the previous page and a swipe to the left goes to the next one.
 */
package app.feed.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.gartetor.zhihuiyixueyuan.ui.SplashActivity2;

public class SplashFlingListener extends GestureDetector.SimpleOnGestureListener {

    public final SplashActivity2 activity;

    public SplashFlingListener(SplashActivity2 activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float deltaX = e2.getX() - e1.getX();
        // A fling that moves less than 100 px sideways is consumed but ignored. For example, a
        // move of 60 px does nothing, while a move of -150 px calls nextPage.
        if (Math.abs(deltaX) < 100) {
            return true;
        }

        if (deltaX > 0) {
            SplashActivity2.previousPage(activity);
        } else if (deltaX < 0) {
            SplashActivity2.nextPage(activity);
        }
        return true;
    }
}
