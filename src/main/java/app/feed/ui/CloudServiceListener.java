/*
 * Relays cloud-service events to HomeFragment: an update starts a new sync, and a finish clears
 * the cloud binder's syncing flag.
 */
package app.feed.ui;

import com.gartetor.logic.RssCloudService;

public class CloudServiceListener implements RssCloudService.CloudListener {
	public final HomeFragment fragment;

	public CloudServiceListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onUpdated() {
		fragment.startSync();
	}

	@Override
	public void onFinished() {
		HomeFragment.getCloudBinder(fragment).setSyncing(false);
	}
}
