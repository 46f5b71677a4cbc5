/*
 * Image-loading listener for a single row cover. Only a completed load does anything: the bitmap
 * is written to the path given at construction, then postPageUpdate is called for the held page so
 * its rows are drawn again. Start, failure and cancel events are ignored.
 */
package app.contentcenter.subscription;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import app.core.util.BitmapSaver;

/**
 * Saves a downloaded row cover to its cache path, then redraws the page.
 */
public class ResourceDownloadCallback implements ImageLoadingListener {
    public final SubscriptionFragment fragment;
    public final String path;
    public final SubscriptionFragment.PageState page;

    public ResourceDownloadCallback(SubscriptionFragment fragment, String path,
                                    SubscriptionFragment.PageState page) {
        this.fragment = fragment;
        this.path = path;
        this.page = page;
    }

    @Override
    public void onLoadingStarted(String url, View view) {
    }

    @Override
    public void onLoadingFailed(String url, View view, FailReason reason) {
    }

    @Override
    public void onLoadingComplete(String url, View view, Bitmap bitmap) {
        // A completed load with a null bitmap skips both the save and the redraw.
        if (bitmap != null) {
            BitmapSaver.save(bitmap, path);
            SubscriptionFragment.postPageUpdate(fragment, page);
        }
    }

    @Override
    public void onLoadingCancelled(String url, View view) {
    }
}
