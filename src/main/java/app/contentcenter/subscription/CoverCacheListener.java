package app.contentcenter.subscription;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.ui.contentcenter.ContentCenterVideoActivity;

import app.core.image.loader.ImageLoadFailReason;
import app.core.image.loader.ImageLoadListener;
import app.core.util.BitmapSaver;

/**
 * Writes a downloaded cover to coverPath. The constructor's coverUrl argument is stored as that
 * local path.
 */
public class CoverCacheListener implements ImageLoadListener {
    public final ContentCenterVideoActivity activity;
    public final String coverPath;

    public CoverCacheListener(ContentCenterVideoActivity contentCenterVideoActivity, String coverUrl) {
        this.activity = contentCenterVideoActivity;
        this.coverPath = coverUrl;
    }

    @Override
    public void onStarted(String url, View view) {

    }

    @Override
    public void onComplete(String url, View view, Bitmap bitmap) {
        // Saves before notifying, so rebound rows find the file on disk. A null bitmap changes
        // nothing.
        if (bitmap != null) {
            BitmapSaver.save(bitmap, coverPath);
            ContentCenterVideoActivity.getAdapter(activity).notifyDataSetChanged();
        }
    }

    @Override
    public void onCancelled(String url, View view) {
    }

    @Override
    public void onFailed(String url, View view, ImageLoadFailReason reason) {

    }
}
