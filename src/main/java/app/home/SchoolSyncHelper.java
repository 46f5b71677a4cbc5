package app.home;

import android.app.Activity;

/**
 * The school edition's sync of school data, started by the home screen and paused with it. Off
 * unless AppFlags.schoolEdition and schoolSyncEnabled are set; it keeps its state only.
 */
public class SchoolSyncHelper {
	public final Activity activity;
	public boolean started;
	public boolean paused;

	public SchoolSyncHelper(Activity activity) {
		this.activity = activity;
	}

	public void start() {
		started = true;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}
}
