package app.home;

import app.main.async.TaskListener;

/**
 * Redraws the tiles when a cover download ends, so the new cover shows.
 */
public class CoverTaskListener implements TaskListener {
	public final HomeFragment fragment;

	public CoverTaskListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPreExecute() {
	}

	@Override
	public void onUpdateProgress(Object progress) {
	}

	@Override
	public void onPostExecute(Object result) {
		if (Boolean.TRUE.equals(result) && fragment.adapter != null) {
			fragment.adapter.refresh();
		}
	}
}
