package app.main.task;

import android.content.Context;
import android.os.AsyncTask;

import app.core.data.DataManager;
import app.core.prefs.UserPrefs;
import app.main.async.TaskListener;

import com.gartetor.document.RssCollectionsInfo;

import java.util.List;

/**
 * Reads the stored subscriptions of the current school and user in the background and hands them
 * to the listener one by one, in stored order, on the main thread.
 */
public class SyncTask extends AsyncTask<String, RssCollectionsInfo, List<RssCollectionsInfo>> {
	private final Context context;
	private TaskListener listener;
	private DataManager dataManager;

	public SyncTask(Context context) {
		this.context = context.getApplicationContext();
	}

	public void setListener(TaskListener listener) {
		this.listener = listener;
	}

	public void setDataManager(DataManager dataManager) {
		this.dataManager = dataManager;
	}

	/** The types name what to read; the stored subscriptions are the only kind kept here. */
	public void start(String... types) {
		execute(types);
	}

	public boolean isFinished() {
		return getStatus() == Status.FINISHED;
	}

	/** Stored subscriptions are already on the device: nothing to cache beside the record. */
	public static void saveCollection(RssCollectionsInfo info) {
	}

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onPreExecute();
		}
	}

	@Override
	protected List<RssCollectionsInfo> doInBackground(String... types) {
		DataManager store = dataManager != null ? dataManager : DataManager.getInstance(context);
		List<RssCollectionsInfo> list = store.getChannels(UserPrefs.getSchoolId(context), UserPrefs.getUserId(context));
		publishProgress(list.toArray(new RssCollectionsInfo[0]));
		return list;
	}

	@Override
	protected void onProgressUpdate(RssCollectionsInfo... values) {
		if (listener != null) {
			for (RssCollectionsInfo info : values) {
				if (isCancelled()) {
					return;
				}
				listener.onUpdateProgress(info);
			}
		}
	}

	@Override
	protected void onPostExecute(List<RssCollectionsInfo> result) {
		if (listener != null) {
			listener.onPostExecute(result);
		}
	}
}
