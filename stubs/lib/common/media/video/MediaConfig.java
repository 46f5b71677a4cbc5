// Stand-in for the media library's settings (assigned only; no video player in this app).
package lib.common.media.video;

public class MediaConfig {
    public static String videoDir;
}
