// Stand-in for the media library's audio service actions (assigned only; no audio service in this app).
package lib.common.media.audio;

public class AudioServiceActions {
    public static String pauseAction;
    public static String playAction;
}
