package app.widget.drag;

import app.util.SwipeGestureListener;
import app.util.ViewUtil;

import android.content.Context;

public class FlingGestureListener extends SwipeGestureListener {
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
