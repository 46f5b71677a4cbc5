/*
 * Reads the card's paused flag and calls resume or pause. Because resume posts the ticker at once,
 * the bar starts moving straight away.
 */
package app.feed.ui;

import android.view.View;

/**
 * 点击进度条切换暂停/继续
 */
public class ProgressPauseClickListener implements View.OnClickListener {

    public final ImageCardView card;

    public ProgressPauseClickListener(ImageCardView card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        if (ImageCardView.isPaused(card)) {
            card.resume();
        } else {
            card.pause();
        }
    }
}
