// Stand-in for the update library's settings: where a new version is downloaded from.
package lib.app.update;

public class ApkConfig {
    public static String downloadUrl;
}
