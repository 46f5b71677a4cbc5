// Stand-in for the push library's settings: the screen a clicked notification opens.
package lib.app.push;

public class PushConfig {
    public static String mainActivityClass;
}
