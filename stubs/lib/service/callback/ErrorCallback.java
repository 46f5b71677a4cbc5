// Stand-in for the map SDK's error callback: the SDK stand-in never reports errors.
package lib.service.callback;

public interface ErrorCallback {
    void onErrorCode(int errorCode);

    void onInvalidKey(int errorCode);
}
