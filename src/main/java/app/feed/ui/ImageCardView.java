/*
 * Builds one slide card with an image, title, description, a timed progress bar and a retry
 * button, and runs the timer on a Handler. While running, a ticker adds one point every 50 ms.
 * When the bar reaches 100 the card pauses and reports its index and type through
 * ProgressCallback. The image comes from a placeholder resource, from a disk cache file named from
 * the URL hash, or from a network load whose listener records failures in reloadPending. The
 * static accessors let the listener classes in this package read and change the card's state.
 */
package app.feed.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gartetor.zhihuiyixueyuan.R;
import com.gartetor.zhihuiyixueyuan.widget.ProgressBarExt;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import app.data.parser.ImageCacheUtils;

public class ImageCardView {

    /**
     * Index and type are passed back unchanged to onItemTap when the timer completes.
     */
    public int cardIndex;
    public int cardType;

    public String imageUrl;
    public String title;
    public String description;
    /**
     * When positive, loadImage shows this drawable and ignores the URL.
     */
    public int placeholderRes;

    public Context context;
    public View view;

    public Handler handler;
    public ProgressBarExt progressBar;
    public ImageView retryButton;

    /**
     * Created on the first resume and then reused, so removeCallbacks in pause and stopProgress
     * can find the same instance.
     */
    public ProgressTicker ticker;

    public ImageView imageView;
    public ProgressBar loadingBar;
    public TextView titleView;
    public TextView descView;

    public ProgressCallback callback;

    /**
     * The ticker checks this flag on every run, so a tick that is already queued stops without
     * moving the bar.
     */
    public boolean paused;

    public ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Set by the load listener when a network load fails or returns no bitmap. Cleared on success
     * or on a cache hit, and read by reloadIfPending.
     */
    public boolean reloadPending;

    public interface ProgressCallback {

        /**
         * 进度条读满后
         */
        void onItemTap(int index, int type);

        /**
         * 点击重试
         */
        void onRetry();
    }

    /**
     * bind must run before initView, because bindViews reads the URL, title and description while
     * filling the views.
     */
    public ImageCardView(Context context, String url, String title, String description, ProgressCallback callback, int index, int type) {
        this.context = context;
        bind(url, title, description, callback, index, type);
        initView();
    }

    public void bind(String url, String title, String description, ProgressCallback callback, int index, int type) {
        cardIndex = index;
        cardType = type;
        imageUrl = url;
        this.title = title;
        this.description = description;
        this.callback = callback;
    }

    public final void initView() {
        view = LayoutInflater.from(context).inflate(R.layout.card_image_slide_item, null);
        // The no-argument Handler binds to the thread that calls initView, so ticks run on that
        // thread's looper.
        handler = new Handler();
        bindViews();
    }

    public final void bindViews() {

        loadingBar = (ProgressBar) view.findViewById(R.id.loading);

        imageView = (ImageView) view.findViewById(R.id.imageView);
        // loadImage writes into imageView, so it has to run after that lookup.
        loadImage();

        titleView = (TextView) view.findViewById(R.id.tvTitle);
        titleView.setText(title);
        descView = (TextView) view.findViewById(R.id.tvContent);
        descView.setText(description);

        progressBar = (ProgressBarExt) view.findViewById(R.id.progressBarExt1);
        progressBar.setProgress(0.0F);
        progressBar.setOnClickListener(new ProgressPauseClickListener(this));

        retryButton = (ImageView) view.findViewById(R.id.ivRetry);
        retryButton.setOnClickListener(new ProgressRetryClickListener(this));
    }

    public final void loadImage() {
        // 指定图片
        if (placeholderRes > 0) {
            imageView.setImageResource(placeholderRes);
            return;
        }

        // 不指定图片、指定图片地址
        String url = imageUrl;
        if (url == null || url.trim().equals(""))
            return;

        // 优先读取缓存图片
        if (ImageCacheUtils.isStorageAvailable()) {
            String dirPath = ImageCacheUtils.getCacheDirPath(context);
            // The file name is the absolute value of the URL's hash code plus .jpg.
            // ImageLoadListener2 saves under the same rule, so the two must change together.
            File imgFile = new File(dirPath, Math.abs(url.hashCode()) + ".jpg");
            if (imgFile.exists()) {
                // A cache hit counts as a successful load, so any pending reload is dropped.
                reloadPending = false;
                imageLoader.displayImage(Uri.fromFile(imgFile).toString(), imageView);
                return;
            }
        }
        // Network path: the listener shows the spinner, sets the bitmap and writes the cache file.
        imageLoader.loadImage(url, new ImageLoadListener2(this));
    }

    public void resetProgress(float progress) {
        progressBar.setProgress(0.0F);
    }

    /**
     * Calls loadImage again only when a failure has been recorded.
     */
    public void reloadIfPending() {
        if (reloadPending) {
            loadImage();
            reloadPending = false;
        }
    }

    /**
     * Posting the ticker at once makes the first tick immediate. Each later tick is 50 ms after
     * the one before.
     */
    public void resume() {
        paused = false;
        progressBar.setPause(paused);
        if (ticker == null) {
            ticker = new ProgressTicker();
        }
        handler.post(ticker);
    }

    /**
     * Setting paused and removing queued ticks together stop both a pending tick and the chain it
     * would continue.
     */
    public void pause() {
        paused = true;
        progressBar.setPause(paused);
        handler.removeCallbacks(ticker);
    }

    /**
     * Stopping first keeps a queued tick from running after the bar is forced to 100. No
     * completion callback is made here.
     */
    public void finishProgress() {
        stopProgress();
        progressBar.setProgress(100.0F);
    }

    public void stopProgress() {
        paused = true;
        progressBar.setPause(false);
        handler.removeCallbacks(ticker);
    }

    /**
     * Returning the view also pauses the timer, so the card stays idle until resume is called.
     */
    public View getView() {
        pause();
        return view;
    }

    private class ProgressTicker implements Runnable {

        @Override
        public void run() {
            if (paused) {
                return;
            }
            // Each tick adds one point, so filling the bar from 0 takes 100 ticks of 50 ms, about
            // five seconds.
            float progress = progressBar.getProgress() + 1.0F;
            progressBar.setProgress(progress);
            // Completion is tested on the value the bar reports back after being set.
            if (progressBar.getProgress() == 100.0F) {
                onProgressComplete();
                return;
            }
            handler.postDelayed(ticker, 50);
        }
    }

    /**
     * 进度完成
     */
    public void onProgressComplete() {
        // Pausing first means the timer is already stopped when the callback runs. A callback must
        // be set for completion, since it is called without a null check.
        pause();
        callback.onItemTap(cardIndex, cardType);
    }

    public static boolean isPaused(ImageCardView target) {
        return target.paused;
    }

    public static ProgressCallback getCallback(ImageCardView target) {
        return target.callback;
    }

    public static ProgressBar getLoadingBar(ImageCardView target) {
        return target.loadingBar;
    }

    public static Context getContext(ImageCardView target) {
        return target.context;
    }

    public static ImageView getImageView(ImageCardView target) {
        return target.imageView;
    }

    public static ProgressBarExt getProgressBar(ImageCardView target) {
        return target.progressBar;
    }

    public static boolean setReloadPending(ImageCardView target, boolean value) {
        target.reloadPending = value;
        return value;
    }

    public static ProgressTicker getTicker(ImageCardView target) {
        return target.ticker;
    }

    public static Handler getHandler(ImageCardView target) {
        return target.handler;
    }
}
