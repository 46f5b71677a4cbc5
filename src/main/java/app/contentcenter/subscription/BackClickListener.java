/*
 * A click handler that calls the fragment's popPage for every click, whichever view was tapped; it
 * keeps no state other than that fragment.
 */
package app.contentcenter.subscription;

import android.view.View;

/**
 * A sub-page's back button pops it.
 */
public class BackClickListener implements View.OnClickListener {
    public final SubscriptionFragment fragment;

    public BackClickListener(SubscriptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.popPage();
    }
}
