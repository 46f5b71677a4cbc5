package app.main.async;

/**
 * Progress of a background task, reported on the main thread.
 */
public interface TaskListener {
    void onPreExecute();

    void onUpdateProgress(Object progress);

    void onPostExecute(Object result);
}
