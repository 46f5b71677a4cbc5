package app.home;

import android.content.Intent;

/**
 * A screen launch held back until the login screen returns, with its transition animations.
 */
public class PendingLaunch {
	private final Intent intent;
	private final int enterAnim;
	private final int exitAnim;

	public PendingLaunch(Intent intent, int enterAnim, int exitAnim) {
		this.intent = intent;
		this.enterAnim = enterAnim;
		this.exitAnim = exitAnim;
	}

	public Intent getIntent() {
		return intent;
	}

	public int getEnterAnim() {
		return enterAnim;
	}

	public int getExitAnim() {
		return exitAnim;
	}
}
