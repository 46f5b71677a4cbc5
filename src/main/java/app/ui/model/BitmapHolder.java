/*
 * Decodes an image byte array into a Bitmap once, at construction, and hands it out through the
 * public field or the getter.
 */
package app.ui.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * デコードしたbitmapを保持する
 */
public class BitmapHolder {

    public Bitmap bitmap;

    public BitmapHolder() {
    }

    public BitmapHolder(final byte[] imageSrc) {
        try {
            // If decoding runs out of memory, the error is printed and bitmap stays null.
            // Undecodable bytes also give null from BitmapFactory, so callers must handle a null
            // bitmap.
            bitmap = BitmapFactory.decodeByteArray(imageSrc, 0, imageSrc.length);
        } catch (final OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
