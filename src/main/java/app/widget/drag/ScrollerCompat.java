/*
 * Wraps a Scroller so fling code can read velocity on every API level. create returns the ICS
 * subclass on API 14 and above and the base class otherwise, and the base class's getCurrVelocity
 * returns 0.
 */
package app.widget.drag;

import android.content.Context;
import android.os.Build;
import android.widget.Scroller;

public class ScrollerCompat {
	public Scroller scroller;

	public ScrollerCompat(Context context) {
		scroller = new Scroller(context);
	}

	public static ScrollerCompat create(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			return new ScrollerCompatIcs(context);
		} else {
			return new ScrollerCompat(context);
		}
	}

	public boolean computeScrollOffset() {
		return scroller.computeScrollOffset();
	}

	public int getCurrY() {
		return scroller.getCurrY();
	}

	public boolean isFinished() {
		return scroller.isFinished();
	}

	public void fling(int startX, int startY, int velocityX, int velocityY,
			int minX, int maxX, int minY, int maxY) {
		scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY,
				maxY);
	}

	public void abortAnimation() {
		scroller.abortAnimation();
	}

	/**
	 * Scroller.getCurrVelocity exists only from API 14, so below that callers always read 0 here.
	 */
	public float getCurrVelocity() {
		return 0;
	}

	static class ScrollerCompatIcs extends ScrollerCompat {

		public ScrollerCompatIcs(Context context) {
			super(context);
		}

		@Override
		public float getCurrVelocity() {
			// The call is delegated to ScrollerHelper so the API 14 call sits in a @TargetApi
			// method.
			return ScrollerHelper.getCurrVelocity(scroller);
		}
	}
}
