/*
 * Base activity that runs every touch through a gesture detector built in onCreate. The detector
 * uses FlingGestureListener, so a right fling goes back. The same transition pair plays on finish
 * and on back.
 */
package app.widget.drag;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import app.common.ui.BaseActivity;

public class GestureActivity extends BaseActivity {
  public GestureDetector mGestureDetector;

  public void setGestureDetector(GestureDetector gestureDetector) {
    mGestureDetector = gestureDetector;
  }

  public GestureDetector getGestureDetector() {
    return mGestureDetector;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setGestureDetector(new GestureDetector(this, new FlingGestureListener(this, this)));
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // A touch that the detector consumes never reaches the views; this line needs onCreate to have
    // set the detector.
    if (getGestureDetector().onTouchEvent(ev)) {
      return true;
    }
    return super.dispatchTouchEvent(ev);
  }

  @Override
  public void finish() {
    super.finish();
    overridePendingTransition(2130772017, 2130772041);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    overridePendingTransition(2130772017, 2130772041);
  }
}
