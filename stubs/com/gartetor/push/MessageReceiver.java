// Stand-in for the push SDK's message receiver: the broadcast ACTION_NOTIFICATION_CLICKED stands for a
// tapped push notification; the base handling opens PushConfig.mainActivityClass.
package com.gartetor.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.android.tpush.XGPushClickedResult;

import lib.app.push.PushConfig;

public class MessageReceiver extends BroadcastReceiver {
    public static final String ACTION_NOTIFICATION_CLICKED = "com.gartetor.push.action.NOTIFICATION_CLICKED";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_NOTIFICATION_CLICKED.equals(intent.getAction())) {
            // The click result is built empty here, whereas the push SDK fills it with the tapped
            // message's title and content.
            onNotifactionClickedResult(context, new XGPushClickedResult());
        }
    }

    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
        if (PushConfig.mainActivityClass != null) {
            Intent main = new Intent();
            main.setClassName(context, PushConfig.mainActivityClass);
            main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(main);
        }
    }
}
