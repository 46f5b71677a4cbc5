package app.feed.task;

import android.os.AsyncTask;

import app.data.parser.CorpParser;
import app.main.async.TaskListener;

import com.gartetor.zhihuiyixueyuan.document.CorpInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the places near a point (the URL is the argument) and hands each one to the listener as a
 * progress update. Finished also counts a cancelled task.
 */
public class CorpInfoSearchTask extends AsyncTask<String, CorpInfo, Boolean> {
	private TaskListener listener;

	public void setListener(TaskListener listener) {
		this.listener = listener;
	}

	public boolean isFinished() {
		return getStatus() == Status.FINISHED || isCancelled();
	}

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onPreExecute();
		}
	}

	@Override
	protected Boolean doInBackground(String... urls) {
		List<CorpInfo> corps = new ArrayList<CorpInfo>();
		boolean ok = CorpParser.parseCorpList(urls[0], corps);
		for (CorpInfo corp : corps) {
			publishProgress(corp);
		}
		return ok;
	}

	@Override
	protected void onProgressUpdate(CorpInfo... values) {
		if (listener != null) {
			listener.onUpdateProgress(values[0]);
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (listener != null) {
			listener.onPostExecute(result);
		}
	}
}
