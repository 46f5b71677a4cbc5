/*
 * Shows a full-screen splash picture and runs the subclass's initData() hook on the main thread
 * inside onCreate. It then posts a hand-off that, after SPLASH_DELAY milliseconds, starts
 * getNextIntent() and finishes this activity. onDestroy cancels the pending hand-off.
 */
package a.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.gartetor.zhihuiyixueyuan.R;

/**
 * Splash screen: shows the splash picture, prepares the app's data with initData(), then opens
 * getNextIntent() after a short delay unless the user has left meanwhile.
 */
public abstract class BaseSplashActivity extends Activity {
    public static final long SPLASH_DELAY = 2000;

    private final Handler splashHandler = new Handler();
    private final Runnable handOff = new Runnable() {
        @Override
        public void run() {
            // If the activity is already finishing, for example after a back press, the next
            // screen is not opened.
            if (!isFinishing()) {
                startActivity(getNextIntent());
                finish();
            }
        }
    };

    public abstract Intent getNextIntent();

    public void initData() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView splash = new ImageView(this);
        splash.setImageResource(R.drawable.splash);
        splash.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setContentView(splash);
        initData();
        // The 2000 ms delay starts only once initData() has returned, so slow setup makes the
        // splash last longer.
        splashHandler.postDelayed(handOff, SPLASH_DELAY);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending runnable keeps it from starting the next screen after this activity
        // is gone.
        splashHandler.removeCallbacks(handOff);
        super.onDestroy();
    }
}
