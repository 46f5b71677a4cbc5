/*
 * Reacts to login events for HomeFragment. It refreshes the title when login starts and finishes.
 * After a finished login it also syncs subscriptions and registers for push, and a UI update
 * starts a sync.
 */
package app.feed.ui;

import app.push.PushManager;
import app.login.LoginCallback;

public class LoginEventHandler implements LoginCallback {
	public final HomeFragment fragment;

	public LoginEventHandler(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void loginStart(int userId) {
		fragment.updateTitle();
	}

	@Override
	public void loginFinish(int userId) {
		// The cloud binder may be null, and then subscriptions are not synced.
		if (HomeFragment.getCloudBinder(fragment) != null) {
			HomeFragment.getCloudBinder(fragment).syncSubscriptions();
		}
		fragment.updateTitle();
		PushManager.getInstance().register(HomeFragment.getHostActivity(fragment));
	}

	@Override
	public void loginError(int code, String msg) {
	}

	@Override
	public void onCompeleteInfoDialogDismiss(int userId) {
	}

	@Override
	public void updateUI(int userId) {
		fragment.startSync();
	}
}
