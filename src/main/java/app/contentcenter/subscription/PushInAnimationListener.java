package app.contentcenter.subscription;

import android.view.animation.Animation;

/**
 * Marks the fragment busy while a sub-page slides in, then starts that page's first load.
 */
public class PushInAnimationListener implements Animation.AnimationListener {
    public final SubscriptionFragment fragment;

    public PushInAnimationListener(SubscriptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        fragment.animating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.animating = false;
        SubscriptionFragment.getPageCallback(fragment).startLoad();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
