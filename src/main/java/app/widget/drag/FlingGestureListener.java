/*
 * Fling view whose rightward fling sends the given GestureActivity back through ViewUtil.goBack;
 * GestureActivity feeds it touches through its gesture detector.
 */
package app.widget.drag;

import app.feed.util.FlingView;
import app.feed.util.ViewUtil;

import android.content.Context;

public class FlingGestureListener extends FlingView {
  public final GestureActivity activity;

  public FlingGestureListener(GestureActivity activity, Context context) {
    super(context);
    this.activity = activity;
  }

  @Override
  public void onFling2RightDetected() {
    ViewUtil.goBack(activity);
  }
}
