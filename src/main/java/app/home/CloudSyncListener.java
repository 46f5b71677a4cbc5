package app.home;

import com.gartetor.logic.RssCloudService;

/**
 * Each cloud update reloads the tiles. Finishing clears the service's syncing flag.
 */
public class CloudSyncListener implements RssCloudService.CloudListener {
	public final HomeFragment fragment;

	public CloudSyncListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onUpdated() {
		fragment.reloadLoader();
	}

	@Override
	public void onFinished() {
		HomeFragment.getCloudService(fragment).setSyncing(false);
	}
}
