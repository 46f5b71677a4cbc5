package app.feed.util;

import android.app.Activity;

public class ViewUtil {

    public static void goBack(Activity activity) {
        activity.finish();
    }

    /** Tells the user that there is no channel further on. */
    public static void notifyEdgeReached(Activity activity) {
        ToastUtil.showText(activity, "没有更多频道了");
    }
}
