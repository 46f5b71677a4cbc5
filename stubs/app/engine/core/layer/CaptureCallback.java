package app.engine.core.layer;

/** Stand-in for the map SDK's screenshot callback. */
public interface CaptureCallback {
    void onCaptureFinished(boolean success);
}
