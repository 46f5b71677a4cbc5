package app.home;

import app.login.LoginCallback;
import app.push.PushManager;

/**
 * Refreshes the title at login start and finish. On finish it syncs only if the cloud service is
 * bound, then registers push with the host activity. A UI update reloads the tiles.
 */
public class HomeLoginCallback implements LoginCallback {
	public final HomeFragment fragment;

	public HomeLoginCallback(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void loginStart(int userId) {
		fragment.updateTitle();
	}

	@Override
	public void loginFinish(int userId) {
		if (HomeFragment.getCloudService(fragment) != null) {
			HomeFragment.getCloudService(fragment).syncSubscriptions();
		}
		fragment.updateTitle();
		PushManager.getInstance().register(fragment.activity);
	}

	@Override
	public void loginError(int code, String msg) {
	}

	@Override
	public void onCompeleteInfoDialogDismiss(int userId) {
	}

	@Override
	public void updateUI(int userId) {
		fragment.reloadLoader();
	}
}
