package app.core.ui;

import android.content.Context;

public class ResourceUtils {

    /** The id of the named resource, 0 when there is none. */
    public static int getResId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
