/*
 * A FlingView subclass that overrides only its right-fling hook and forwards that hook to the
 * fragment's popPage; other gesture handling comes from FlingView itself.
 */
package app.contentcenter.subscription;

import android.content.Context;

import app.feed.util.FlingView;

/**
 * A right swipe pops the top sub-page.
 */
public class GestureListener extends FlingView {
    public final SubscriptionFragment fragment;

    public GestureListener(SubscriptionFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onFling2RightDetected() {
        fragment.popPage();
    }
}
