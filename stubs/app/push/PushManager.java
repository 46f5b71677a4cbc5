// Stand-in for the push service client: there is no push server here, so registering only gives
// this device a local registration id in PushSession.
package app.push;

import android.content.Context;

import java.util.UUID;

import lib.app.notify.listener.PushListener;
import lib.app.push.PushSession;

public class PushManager {
    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    public void register(Context context) {
        register(context, new PushListener());
    }

    public void register(Context context, PushListener listener) {
        if (PushSession.getInstance().getRegistrationId() == null) {
            PushSession.getInstance().registrationId = UUID.randomUUID().toString();
        }
    }
}
