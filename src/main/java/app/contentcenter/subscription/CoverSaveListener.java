/*
 * Image-loading callback for video covers: a non-null bitmap is saved through BitmapSaver to the
 * path given to the constructor, and the video activity's adapter is then told its data changed.
 * Every other callback is empty, so failed or cancelled downloads leave no file and trigger no
 * redraw.
 */
package app.contentcenter.subscription;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.ui.contentcenter.ContentCenterVideoActivity;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import app.core.util.BitmapSaver;

public class CoverSaveListener implements ImageLoadingListener {
    public final ContentCenterVideoActivity activity;
    public final String coverPath;

    public CoverSaveListener(ContentCenterVideoActivity activity, String coverPath) {
        this.activity = activity;
        this.coverPath = coverPath;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        if (bitmap != null) {
            BitmapSaver.save(bitmap, coverPath);
            ContentCenterVideoActivity.getAdapter(activity).notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
