/*
 * Listens to the slide-out animation of one sub-page view. When the animation starts, it sets the
 * fragment's shared animating flag to true. When it ends, it passes the page view to
 * SubscriptionFragment.removePage. Repeats are ignored, and this class never clears the flag
 * itself.
 */
package app.contentcenter.subscription;

import android.view.View;
import android.view.animation.Animation;

/**
 * Marks the fragment busy while the top sub-page slides out, then removes it.
 */
public class PushOutAnimationListener implements Animation.AnimationListener {
    public final SubscriptionFragment fragment;
    public final View page;

    public PushOutAnimationListener(SubscriptionFragment fragment, View page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        fragment.animating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        SubscriptionFragment.removePage(fragment, page);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
