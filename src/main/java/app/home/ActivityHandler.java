package app.home;

import android.app.Activity;
import android.os.Handler;

/**
 * The host activity's handler, registered with AppConfig on the main thread.
 */
public class ActivityHandler extends Handler {
	public final Activity activity;

	public ActivityHandler(Activity activity) {
		this.activity = activity;
	}
}
