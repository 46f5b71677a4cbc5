/*
 * Subscribes the given channels for the current user off the main thread: the school and user id
 * are read from UserPrefs once, then each channel goes to DataManager.addChannel. The optional
 * listener hears onPreExecute and onPostExecute on the main thread, and it must be set before
 * execute to get the first call.
 */
package app.core.task;

import android.content.Context;
import android.os.AsyncTask;

import app.core.data.DataManager;
import app.core.prefs.UserPrefs;

import com.gartetor.document.RssChannelInfo;

/**
 * Stores channels as subscriptions of the current user off the main thread and reports to the
 * listener on the main thread.
 */
public class ChannelSubscribeTask extends AsyncTask<RssChannelInfo, Object, Object> {

    private final Context context;
    private final DataManager dataManager;
    private AsyncLoadTask listener;

    public ChannelSubscribeTask(Context context, DataManager dataManager) {
        // Keeps the application context, so a running task holds no activity.
        this.context = context.getApplicationContext();
        this.dataManager = dataManager;
    }

    public void setListener(AsyncLoadTask listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onPreExecute();
        }
    }

    @Override
    protected Object doInBackground(RssChannelInfo... channels) {
        int schoolId = UserPrefs.getSchoolId(context);
        String userId = UserPrefs.getUserId(context);
        for (RssChannelInfo channel : channels) {
            dataManager.addChannel(channel, schoolId, userId);
        }
        // The count of channels given, boxed as an Integer: execute(a, b) hands 2 to the listener,
        // and no channels give 0 with nothing stored.
        return channels.length;
    }

    @Override
    protected void onPostExecute(Object result) {
        if (listener != null) {
            listener.onPostExecute(result);
        }
    }
}
