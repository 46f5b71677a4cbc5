package com.gartetor.school;

// Stand-in for the shared library's sign-in service. There is no sign-in server: the form of
// com.gartetor.ui.LoginActivity accepts any non-empty user name, and autoLogin signs in only a
// user whose credentials are stored (UserPrefs.AUTO_LOGIN).

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import app.core.prefs.UserPrefs;
import app.feed.config.AppConfig;
import app.login.LoginCallback;

import java.util.ArrayList;
import java.util.List;

public class LoginService extends Service {
    public static String SERVICE_ACTION = "com.gartetor.school.LoginService";

    static final List<LoginCallback> callbacks = new ArrayList<LoginCallback>();
    private final LoginBinder binder = new LoginBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** Marks the stored user signed in and tells the callbacks and the app's receivers. */
    public static void signIn(Context context) {
        UserPrefs.setLoginState(context, UserPrefs.STATUS_LOGGED_IN);
        for (LoginCallback callback : new ArrayList<LoginCallback>(callbacks)) {
            callback.loginStart(0);
            callback.loginFinish(0);
        }
        context.sendBroadcast(new Intent("action_br_login_completed"));
    }

    public class LoginBinder extends Binder {
        public void addCallback(LoginCallback callback) {
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }

        public void removeCallback(LoginCallback callback) {
            callbacks.remove(callback);
        }

        public void autoLogin(Activity activity, boolean showProgress) {
            if (UserPrefs.getLoginState(activity) == UserPrefs.AUTO_LOGIN
                    && UserPrefs.getUserId(activity).length() > 0) {
                signIn(activity);
            }
        }

        /** false when signed in; else opens the sign-in form for requestCode and returns true. */
        public boolean requireLogin(Activity activity, int requestCode) {
            if (UserPrefs.getLoginState(activity) == UserPrefs.STATUS_LOGGED_IN) {
                return false;
            }
            String form = AppConfig.loginActivityClass != null
                    ? AppConfig.loginActivityClass : "com.gartetor.zhihuiyixueyuan.LoginActivity";
            activity.startActivityForResult(new Intent().setClassName(activity, form), requestCode);
            return true;
        }
    }
}
