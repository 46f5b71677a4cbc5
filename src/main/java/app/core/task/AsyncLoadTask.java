package app.core.task;

import app.main.async.TaskListener;

/**
 * A TaskListener that ignores every call; subclasses override the ones they need.
 */
public abstract class AsyncLoadTask implements TaskListener {
    @Override
    public void onPreExecute() {
    }

    @Override
    public void onUpdateProgress(Object progress) {
    }

    @Override
    public void onPostExecute(Object result) {
    }
}
