/*
 * Checks that GestureActivity reacts to horizontal swipes by direction. A right-to-left swipe
 * leaves it open, while a left-to-right swipe finishes it and sets the given enter and exit
 * animation resources.
 */
package app.widget.drag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GestureActivityTest {
    /**
     * An empty subclass declared here, so the test builds an activity with only the inherited
     * gesture handling.
     */
    public static class Page extends GestureActivity {
    }

    /**
     * Sends a down, a move at the midpoint and an up event, 20 ms apart, along y = 200.
     */
    private void swipe(GestureActivity activity, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 200, 0));
    }

    @Test
    public void rightFlingFinishesWithTheExitAnimation() {
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        swipe(page, 300, 20);
        assertFalse(page.isFinishing());

        swipe(page, 20, 300);
        assertTrue(page.isFinishing());
        assertEquals(2130772017, shadowOf(page).getPendingTransitionEnterAnimationResourceId());
        assertEquals(2130772041, shadowOf(page).getPendingTransitionExitAnimationResourceId());
    }
}
