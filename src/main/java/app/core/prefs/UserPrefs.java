/*
 * Static accessors over one private preferences file that holds the signed-in user's login state,
 * school, ids, name, avatar fields, score and message counts. Each call gets the preferences from
 * the context passed in, so nothing is cached here. Setters use apply, so the new value is seen at
 * once by reads in this process while the disk write happens later. Integer getters default to 0,
 * except the school id.
 */
package app.core.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user, kept in SharedPreferences. Strings read "" when unset, never null.
 */
public class UserPrefs {
    /**
     * These are the values of the stored loginState; an absent value reads as NOT_LOGGED_IN.
     */
    public static final int NOT_LOGGED_IN = 0;
    public static final int STATUS_LOGGED_IN = 1;
    // Credentials are stored, so the sign-in service may log in without the form.
    public static final int AUTO_LOGIN = 2;

    private static final String FILE = "user_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static String string(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static int getLoginState(Context context) {
        return prefs(context).getInt("loginState", NOT_LOGGED_IN);
    }

    public static void setLoginState(Context context, int state) {
        prefs(context).edit().putInt("loginState", state).apply();
    }

    /** -1 when no school is chosen. */
    public static int getSchoolId(Context context) {
        // DataManager builds its subscription keys from this id, so with no school chosen and no
        // user signed in the key is "-1/guest".
        return prefs(context).getInt("schoolId", -1);
    }

    public static void setSchoolId(Context context, int schoolId) {
        prefs(context).edit().putInt("schoolId", schoolId).apply();
    }

    public static String getUserId(Context context) {
        // An unset id reads as "", which DataManager treats as the guest user.
        return string(context, "userId");
    }

    public static void setUserId(Context context, String userId) {
        prefs(context).edit().putString("userId", userId).apply();
    }

    public static String getUserName(Context context) {
        return string(context, "userName");
    }

    public static void setUserName(Context context, String userName) {
        prefs(context).edit().putString("userName", userName).apply();
    }

    public static int getMappingId(Context context) {
        return prefs(context).getInt("mappingId", 0);
    }

    public static int getScore(Context context) {
        return prefs(context).getInt("score", 0);
    }

    public static int getUploaderId(Context context) {
        return prefs(context).getInt("uploaderId", 0);
    }

    public static String getAvatarPath(Context context) {
        return string(context, "avatarPath");
    }

    public static String getAvatarCachePath(Context context) {
        return string(context, "avatarCachePath");
    }

    public static String getAvatarUrl(Context context) {
        return string(context, "avatarUrl");
    }

    public static String getDefaultAvatarUrl(Context context) {
        return string(context, "defaultAvatarUrl");
    }

    public static int getUnreadCount(Context context) {
        return prefs(context).getInt("unreadCount", 0);
    }

    public static int getMessageCount(Context context) {
        return prefs(context).getInt("messageCount", 0);
    }

    /**
     * Both counts are written in one edit, so they are applied together.
     */
    public static void setCounts(Context context, int messageCount, int unreadCount) {
        prefs(context).edit().putInt("messageCount", messageCount).putInt("unreadCount", unreadCount).apply();
    }
}
