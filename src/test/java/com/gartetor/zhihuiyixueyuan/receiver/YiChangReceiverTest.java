/*
 * Checks that a notification-clicked broadcast sent to the application registers the device for
 * push and then opens the main screen. The registration id is null before the broadcast and set
 * once the main looper has run the receiver.
 */
package com.gartetor.zhihuiyixueyuan.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.gartetor.push.MessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lib.app.push.PushSession;

@RunWith(RobolectricTestRunner.class)
public class YiChangReceiverTest {

    @Test
    public void clickedNotificationRegistersForPushThenOpensTheMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        assertNull(PushSession.getInstance().getRegistrationId());

        // The broadcast names no receiver, so whatever is registered for this action picks it up.
        app.sendBroadcast(new Intent(MessageReceiver.ACTION_NOTIFICATION_CLICKED));
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(PushSession.getInstance().getRegistrationId());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.gartetor.zhihuiyixueyuan.ui.MainActivity", started.getComponent().getClassName());
    }
}
