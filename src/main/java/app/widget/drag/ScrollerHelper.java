/*
 * Calls Scroller.getCurrVelocity, which needs API 14; ScrollerCompatIcs calls it only on such
 * devices.
 */
package app.widget.drag;

import android.annotation.TargetApi;
import android.os.Build;
import android.widget.Scroller;

public class ScrollerHelper {
  @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
  public static float getCurrVelocity(Scroller scroller) {
    return scroller.getCurrVelocity();
  }
}
