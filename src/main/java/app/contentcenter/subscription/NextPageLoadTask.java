package app.contentcenter.subscription;

import android.view.View;

import app.core.model.PageResult;
import app.core.task.AsyncLoadTask;

/**
 * Listener for pages after the first. It appends to the same adapter and never clears it.
 */
public class NextPageLoadTask extends AsyncLoadTask {
    public final SubscriptionFragment fragment;
    public final SubscriptionFragment.PageState page;

    public NextPageLoadTask(SubscriptionFragment fragment,
                            final SubscriptionFragment.PageState page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void onUpdateProgress(Object result) {
        SubscriptionFragment.addResource(fragment, page, result);
    }

    @Override
    public void onPostExecute(Object data) {
        SubscriptionFragment.postPageUpdate(fragment, page);

        PageResult pageResult = (PageResult) data;
        int pageCount = pageResult.getPageCount();
        // With more pages left, loading drops back to false so the next scroll to the bottom
        // fetches again. Otherwise it stays true and paging stops.
        if (pageCount > page.pageIndex) {
            page.loading = false;
        }
        // Null once resetPage has run for a popped page.
        if (page.loadMoreLayout != null) {
            page.loadMoreLayout.setVisibility(View.GONE);
        }
        page.totalCount = pageResult.getTotalCount();
    }
}
