/*
 * Universal Image Loader callback that, once a cover bitmap arrives, stores it with BitmapSaver at
 * the path fixed at construction and then calls notifyDataSetChanged on the video activity's
 * adapter. Started, cancelled and failed loads do nothing, so no file is written and no refresh
 * happens unless a non-null bitmap is delivered.
 */
package app.contentcenter.subscription;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.ui.contentcenter.ContentCenterVideoActivity;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import app.core.util.BitmapSaver;

/**
 * Writes a downloaded cover to coverPath, the local file the constructor is given.
 */
public class CoverCacheListener implements ImageLoadingListener {
    public final ContentCenterVideoActivity activity;
    public final String coverPath;

    public CoverCacheListener(ContentCenterVideoActivity activity, String coverPath) {
        this.activity = activity;
        this.coverPath = coverPath;
    }

    @Override
    public void onLoadingStarted(String url, View view) {

    }

    @Override
    public void onLoadingComplete(String url, View view, Bitmap bitmap) {
        if (bitmap != null) {
            BitmapSaver.save(bitmap, coverPath);
            // The refresh runs only after the save, so the list redraws once the file at coverPath
            // has been written.
            ContentCenterVideoActivity.getAdapter(activity).notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadingCancelled(String url, View view) {
    }

    @Override
    public void onLoadingFailed(String url, View view, FailReason reason) {

    }
}
