package app.main.user;

// Stand-in for the shared library's user session, which opened a session on the sign-in server.
// Here it keeps the ids it is given and, when a user is signed in, reports loginFinish.

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.login.LoginCallback;

import java.util.ArrayList;
import java.util.List;

public class UserSession {
    private static final UserSession instance = new UserSession();
    private final List<LoginCallback> callbacks = new ArrayList<LoginCallback>();
    public int mappingId;
    public int schoolId;
    public String uid;

    public static UserSession getInstance() {
        return instance;
    }

    public void registerCallback(LoginCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(LoginCallback callback) {
        callbacks.remove(callback);
    }

    public void init(final int mappingId, int schoolId, String uid, Context context) {
        this.mappingId = mappingId;
        this.schoolId = schoolId;
        this.uid = uid;
        if (uid == null || uid.length() == 0) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (LoginCallback callback : new ArrayList<LoginCallback>(callbacks)) {
                    callback.loginFinish(mappingId);
                }
            }
        });
    }
}
