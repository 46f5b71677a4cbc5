/*
 * Detects a shake from sensor readings. Once any axis exceeds 19 in magnitude, it unregisters
 * itself, sends message 0xff01 to the screen's shake handler and vibrates for 300 ms.
 */
package app.feed.ui;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Message;
import android.os.Vibrator;

import com.gartetor.zhihuiyixueyuan.ui.ShakeActivity;

public class ShakeSensorListener implements SensorEventListener {

    public final ShakeActivity activity;

    public ShakeSensorListener(ShakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] values = event.values;
        float x = values[SensorManager.DATA_X];
        float y = values[SensorManager.DATA_Y];
        float z = values[SensorManager.DATA_Z];

        int value = 19;
        // Each axis is checked on its own: -20 on x alone triggers, while 15 on all three axes
        // does not.
        if (Math.abs(x) > value || Math.abs(y) > value || Math.abs(z) > value) {
            // Unregistering first means one shake sends one message. Detection stays off until
            // registerShakeSensor runs again, for example through ShakeRunnable.
            ShakeActivity.getSensorManager(activity).unregisterListener(ShakeActivity.getShakeListener(activity));

            Message msg = new Message();
            msg.what = 0xff01;
            activity.shakeHandler.sendMessage(msg);

            // 开启振动
            Vibrator vibrator = ShakeActivity.getVibrator(activity);
            // The vibrator comes from the screen and must be non-null here, since it is used
            // without a check.
            vibrator.vibrate(300);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
