/*
 * Image cache helpers: whether external storage is mounted, where the images folder lies, and
 * writing a bitmap as full-quality JPEG through BitmapSaver.
 */
package app.data.parser;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import app.core.util.BitmapSaver;

import java.io.File;

/**
 * The image cache on external storage.
 */
public class ImageCacheUtils {

    public static boolean isStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getCacheDirPath(Context context) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            // When the external cache is unavailable, the internal cache is used; the images
            // folder itself is not created here.
            base = context.getCacheDir();
        }
        return new File(base, "images").getAbsolutePath();
    }

    public static void saveBitmap(Context context, Bitmap bitmap, File file) {
        BitmapSaver.save(bitmap, file.getAbsolutePath(), 100);
    }
}
