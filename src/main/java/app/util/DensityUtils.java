package app.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * getDisplayMetrics(context).density + 0.5f);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }
}
