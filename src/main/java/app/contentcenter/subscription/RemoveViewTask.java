/*
 * A Runnable that removes the held view from the fragment's gesture layout; the layout is looked
 * up through getGestureLayout when the task runs, not when it is built.
 */
package app.contentcenter.subscription;

import android.view.View;

/**
 * Takes a popped sub-page out of the gesture layout.
 */
public class RemoveViewTask implements Runnable {
    public final SubscriptionFragment fragment;
    public final View view;

    public RemoveViewTask(SubscriptionFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        SubscriptionFragment.getGestureLayout(fragment).removeView(view);
    }
}
