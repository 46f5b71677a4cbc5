/*
 * LoadCallback that requests page 1 of one subscription page through that page's own loader. It
 * passes the URL with its p_a_g_e marker replaced and the resource type as a string. showLoading
 * only marks that loader as loading.
 */
package app.contentcenter.subscription;

import app.core.callback.LoadCallback;

public class PageLoadListener implements LoadCallback {
    public final SubscriptionFragment fragment;
    public final SubscriptionFragment.PageState page;

    public PageLoadListener(SubscriptionFragment fragment,
                            final SubscriptionFragment.PageState page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void startLoad() {
        String pageUrl = SubscriptionFragment.buildPageUrl(fragment, page.urlTemplate, 1);
        String resourceType = page.resourceType + "";
        page.loader.load(new String[]{pageUrl, resourceType});
    }

    @Override
    public void showLoading() {
        page.loader.setLoading(true);
    }
}
