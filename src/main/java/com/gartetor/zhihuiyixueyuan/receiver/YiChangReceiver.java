/*
 * Handles a clicked push notification. If the push session has no registration id yet, it first
 * registers with the push manager using the application context and a new listener. It then passes
 * the click to the base receiver in every case.
 */
package com.gartetor.zhihuiyixueyuan.receiver;

import lib.app.notify.listener.PushListener;
import app.push.PushManager;
import lib.app.push.PushSession;

import android.content.Context;

import com.gartetor.push.MessageReceiver;
import com.tencent.android.tpush.XGPushClickedResult;

public class YiChangReceiver extends MessageReceiver {
    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
        if(PushSession.getInstance().getRegistrationId() == null) {
            PushManager.getInstance().register(context.getApplicationContext(), new PushListener());
        }

        super.onNotifactionClickedResult(context, message);
    }
}
