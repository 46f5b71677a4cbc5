package app.core.callback;

/**
 * Starts a page's load; showLoading marks its loader busy.
 */
public interface LoadCallback {
    void startLoad();

    void showLoading();
}
