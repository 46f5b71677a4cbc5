/*
 * Image-loading callbacks for one ImageCardView. They show and hide the card's spinner. When a
 * load fails or yields no bitmap, they mark reloadPending and show a toast. On success they set
 * the image and save it to the disk cache under the name that loadImage looks for.
 */
package app.feed.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;

import java.io.File;

import app.data.parser.ImageCacheUtils;

public class ImageLoadListener2 extends EmptyImageListener {

    public final ImageCardView card;

    public ImageLoadListener2(ImageCardView card) {
        this.card = card;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        ImageCardView.getLoadingBar(card).setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        // A cancel only hides the spinner and leaves reloadPending as it was, so reloadIfPending
        // will not retry it.
        ImageCardView.getLoadingBar(card).setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason reason) {
        ImageCardView.setReloadPending(card, true);

        ImageCardView.getLoadingBar(card).setVisibility(View.GONE);
        Toast.makeText(ImageCardView.getContext(card), "加载失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null bitmap is handled the same way as a failed load.
        if (loadedImage == null) {
            ImageCardView.setReloadPending(card, true);

            ImageCardView.getLoadingBar(card).setVisibility(View.GONE);
            Toast.makeText(ImageCardView.getContext(card), "加载失败", Toast.LENGTH_SHORT).show();
            return;
        }

        ImageCardView.setReloadPending(card, false);

        ImageCardView.getLoadingBar(card).setVisibility(View.GONE);

        ImageCardView.getImageView(card).setImageBitmap(loadedImage);

        // Without storage the image is shown but not cached, so the next loadImage goes to the
        // network again.
        if (!ImageCacheUtils.isStorageAvailable()) {
            return;
        }
        String path = ImageCacheUtils.getCacheDirPath(ImageCardView.getContext(card));
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name must match loadImage's lookup: the absolute hash of the same URI plus .jpg.
        File imgFile = new File(dir, Math.abs(imageUri.hashCode()) + ".jpg");
        ImageCacheUtils.saveBitmap(ImageCardView.getContext(card), loadedImage, imgFile);
    }
}
