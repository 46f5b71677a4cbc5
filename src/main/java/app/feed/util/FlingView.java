/*
 * A gesture listener that turns a clear horizontal fling into one of two callbacks that subclasses
 * override. Its thresholds come from the device's ViewConfiguration.
 */
package app.feed.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Turns a horizontal fling into onFling2Left (finger moving left) or onFling2RightDetected.
 */
public class FlingView extends GestureDetector.SimpleOnGestureListener {

    private final int minDistance;
    private final int minVelocity;

    public FlingView(Context context) {
        ViewConfiguration config = ViewConfiguration.get(context);
        minDistance = config.getScaledTouchSlop();
        minVelocity = config.getScaledMinimumFlingVelocity();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The start event can be missing, and a fling without both ends is not handled.
        if (e1 == null || e2 == null) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        // Example with slop 16 and minimum velocity 50: dx -120, dy 30 and velocityX -900 pass and
        // go left, but with dy 150 the fling is mostly vertical and is ignored.
        if (Math.abs(dx) <= Math.abs(dy) || Math.abs(dx) < minDistance || Math.abs(velocityX) < minVelocity) {
            return false;
        }
        if (dx < 0) {
            // The left callback's return value is passed on, so a subclass decides whether the
            // fling is consumed; a right fling is always consumed.
            return onFling2Left();
        }
        onFling2RightDetected();
        return true;
    }

    public boolean onFling2Left() {
        return true;
    }

    public void onFling2RightDetected() {
    }
}
