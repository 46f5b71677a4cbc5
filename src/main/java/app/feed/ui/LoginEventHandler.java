package app.feed.ui;

import app.push.PushManager;
import app.login.LoginCallback;

/**
 * Refreshes the title at login start and finish. On finish it syncs only if the cloud binder
 * exists, then registers push with the host activity.
 */
public class LoginEventHandler implements LoginCallback {
	public final HomeFragment activity;

	public LoginEventHandler(HomeFragment activity) {
		this.activity = activity;
	}

	@Override
	public void loginStart(int userId) {
		activity.updateTitle();
	}

	@Override
	public void loginFinish(int userId) {
		if (HomeFragment.getCloudBinder(activity) != null) {
			HomeFragment.getCloudBinder(activity).syncSubscriptions();
		}
		activity.updateTitle();
		PushManager.getInstance().register(HomeFragment.getHostActivity(activity));
	}

	@Override
	public void loginError(int code, String msg) {
	}

	@Override
	public void onCompeleteInfoDialogDismiss(int userId) {
	}

	@Override
	public void updateUI(int userId) {
		activity.startSync();
	}
}
