package app.feed.ui;

import com.gartetor.logic.RssCloudService;

/**
 * Each sync update starts another sync. Finishing clears the binder's syncing flag.
 */
public class CloudServiceListener implements RssCloudService.CloudListener {
	public final HomeFragment activity;

	public CloudServiceListener(HomeFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onUpdated() {
		activity.startSync();
	}

	@Override
	public void onFinished() {
		HomeFragment.getCloudBinder(activity).setSyncing(false);
	}
}
