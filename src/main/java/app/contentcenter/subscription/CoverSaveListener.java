package app.contentcenter.subscription;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.ui.contentcenter.ContentCenterVideoActivity;

import app.core.image.loader.ImageLoadFailReason;
import app.core.image.loader.ImageLoadListener;
import app.core.util.BitmapSaver;

/**
 * Writes a downloaded cover to coverPath, then refreshes the video adapter so rows pick up the
 * file.
 */
public class CoverSaveListener implements ImageLoadListener {
    public final ContentCenterVideoActivity activity;
    public final String coverPath;

    public CoverSaveListener(ContentCenterVideoActivity activity, String coverPath) {
        this.activity = activity;
        this.coverPath = coverPath;
    }

    @Override
    public void onStarted(String s, View view) {

    }

    @Override
    public void onFailed(String s, View view, ImageLoadFailReason imageLoadFailReason) {

    }

    @Override
    public void onComplete(String s, View view, Bitmap bitmap) {
        // A null bitmap saves nothing and skips the refresh. Failures and cancels are ignored.
        if (bitmap != null) {
            BitmapSaver.save(bitmap, coverPath);
            ContentCenterVideoActivity.getAdapter(activity).notifyDataSetChanged();
        }
    }

    @Override
    public void onCancelled(String s, View view) {

    }
}
