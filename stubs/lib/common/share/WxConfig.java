// Stand-in for the share library's settings (assigned only; sharing is not part of this app).
package lib.common.share;

public class WxConfig {
    public static String appId;
}
