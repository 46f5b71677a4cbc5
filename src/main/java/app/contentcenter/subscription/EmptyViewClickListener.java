package app.contentcenter.subscription;

import android.view.View;

/**
 * A tap on the empty root hides it and loads the root again, when online.
 */
public class EmptyViewClickListener implements View.OnClickListener {
    public final SubscriptionFragment fragment;

    public EmptyViewClickListener(SubscriptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.warnIfOffline()) {
            SubscriptionFragment.getEmptyView(fragment).setVisibility(View.GONE);
            SubscriptionFragment.getPageCallback(fragment).startLoad();
        }
    }
}
