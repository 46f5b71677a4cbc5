/*
 * Shows short toasts from text or a string resource; showNetworkError shows a fixed built-in
 * message.
 */
package app.feed.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showText(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * resId must name a string resource.
     */
    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showNetworkError(Context context) {
        showText(context, "网络不可用，请检查网络设置");
    }
}
