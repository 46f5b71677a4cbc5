/*
 * Writes a bitmap to a path as JPEG, creating missing parent folders first; the two-argument form
 * uses quality 100.
 */
package app.core.util;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapSaver {

    public static void save(Bitmap bitmap, String path) {
        save(bitmap, path, 100);
    }

    /** Makes the missing directories, then writes the bitmap as JPEG. */
    public static void save(Bitmap bitmap, String path, int quality) {
        File file = new File(path);
        File dir = file.getParentFile();
        // A path with no parent folder, such as a bare file name, skips folder creation.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            Log.e("BitmapSaver", "cannot write " + path, e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
