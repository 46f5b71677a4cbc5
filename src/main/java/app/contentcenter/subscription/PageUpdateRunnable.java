/*
 * A Runnable that, each time it runs, calls notifyDataSetChanged on the held page's adapter, so
 * the list rebuilds its visible rows from the adapter's current data.
 */
package app.contentcenter.subscription;

/**
 * Redraws one page's list.
 */
public class PageUpdateRunnable implements Runnable {
    public final SubscriptionFragment fragment;
    public final SubscriptionFragment.PageState page;

    public PageUpdateRunnable(SubscriptionFragment fragment, SubscriptionFragment.PageState page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void run() {
        page.adapter.notifyDataSetChanged();
    }
}
