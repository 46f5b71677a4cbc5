package app.main.task;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.main.async.TaskListener;

/**
 * Downloads a channel cover in the background: start({code, path, url}) writes the url's body to
 * the path. An empty url downloads nothing. The listener hears the result (true when the file was
 * written) on the main thread.
 */
public class CoverDownloadTask extends AsyncTask<String, Void, Boolean> {
	private TaskListener listener;

	public void setListener(TaskListener listener) {
		this.listener = listener;
	}

	/** Runs beside other tasks, so slow downloads do not hold up the tile loads. */
	public void start(String[] args) {
		executeOnExecutor(THREAD_POOL_EXECUTOR, args);
	}

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onPreExecute();
		}
	}

	@Override
	protected Boolean doInBackground(String... args) {
		String path = args[1];
		String url = args[2];
		if (url == null || url.length() == 0) {
			return false;
		}
		File file = new File(path);
		File part = new File(path + ".part");
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(part);
			try {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) != -1; ) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			return part.renameTo(file);
		} catch (Exception e) {
			part.delete();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(Boolean written) {
		if (listener != null) {
			listener.onPostExecute(written);
		}
	}
}
