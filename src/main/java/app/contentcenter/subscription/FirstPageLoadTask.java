/*
 * Load task for a subscription page's first request. It clears the page's adapter before loading
 * and passes each item to SubscriptionFragment.addResource. When the load completes, it posts the
 * adapter update and uses the PageResult to set the paging flag, the footer, the loading view, the
 * total and the empty view.
 */
package app.contentcenter.subscription;

import android.view.View;

import app.core.model.PageResult;
import app.core.task.AsyncLoadTask;

public class FirstPageLoadTask extends AsyncLoadTask {
    public final SubscriptionFragment fragment;
    public final SubscriptionFragment.PageState page;

    public FirstPageLoadTask(SubscriptionFragment fragment,
                             final SubscriptionFragment.PageState page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void onUpdateProgress(Object result) {
        SubscriptionFragment.addResource(fragment, page, result);
    }

    @Override
    public void onPreExecute() {
        // Clearing first keeps a reload from appending to the rows already shown.
        page.adapter.clear();
    }

    @Override
    public void onPostExecute(Object data) {
        SubscriptionFragment.postPageUpdate(fragment, page);

        PageResult pageResult = (PageResult) data;
        int pageCount = pageResult.getPageCount();
        // Here loading false means more pages remain, and onScroll fetches the next page only
        // while loading is false.
        if (pageCount > page.pageIndex) {
            page.loading = false;
        } else {
            // 单页情况
            page.listView.setFooterDividersEnabled(true);
            // Example: pageCount 1 with pageIndex 1 takes this branch, so the load-more footer is
            // dropped and loading keeps its value (true for a new page), and onScroll never asks
            // for page 2.
            page.listView.removeFooterView(page.footerView);
        }
        // pageView is null after removePage has reset the page, so a late result does not touch a
        // removed page.
        if (page.pageView != null) {
            page.pageView.setVisibility(View.GONE);
        }
        page.totalCount = pageResult.getTotalCount();
        // The empty view appears only when this list came back with no rows and just the root page
        // is on the stack.
        if (page.adapter != null && page.adapter.getCount() == 0
                && SubscriptionFragment.getPageStack(fragment).size() <= 1) {
            SubscriptionFragment.getEmptyView(fragment).setVisibility(
                    View.VISIBLE);
        } else {
            SubscriptionFragment.getEmptyView(fragment).setVisibility(
                    View.GONE);
        }
    }
}
