/*
 * Passes a retry tap to the card's ProgressCallback.onRetry and does nothing when no callback is
 * set. The card itself starts no reload here.
 */
package app.feed.ui;

import android.view.View;

/**
 * 重试按钮
 */
public class ProgressRetryClickListener implements View.OnClickListener {

    public final ImageCardView card;

    public ProgressRetryClickListener(ImageCardView card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        if (ImageCardView.getCallback(card) != null) {
            ImageCardView.getCallback(card).onRetry();
        }
    }
}
