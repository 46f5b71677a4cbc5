/*
 * Receives the engine's capture-finished callback, decodes the captured image from a fixed file
 * under the storage path, and passes it to the host's map listener. If the capture failed or the
 * file cannot be opened, it passes null instead. Nothing is delivered unless a listener is set and
 * the engine is ready.
 */
package app.map.overlay;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.engine.core.MapEngine;
import app.engine.core.layer.CaptureCallback;
import app.map.util.PathUtil;

import java.io.FileInputStream;
import java.io.IOException;

public class CaptureListener implements CaptureCallback {
    public final MapHostView host;

    public CaptureListener(MapHostView host) {
        this.host = host;
    }

    @Override
    public void onCaptureFinished(boolean success) {
        if (success) {
            try (FileInputStream in = new FileInputStream(PathUtil.getStoragePath() + "/BaiduMapSDK/capture.png")) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (MapHostView.getMapListener(this.host) != null && MapEngine.ready) {
                    MapHostView.getMapListener(this.host).onMapCaptured(bitmap);
                }
                // Returning here skips the null report below, so at most one callback fires per
                // capture.
                return;
            } catch (IOException e) {
                // no capture file: report an empty capture below
            }
        }
        if (MapHostView.getMapListener(this.host) != null && MapEngine.ready) {
            MapHostView.getMapListener(this.host).onMapCaptured(null);
        }
    }
}
