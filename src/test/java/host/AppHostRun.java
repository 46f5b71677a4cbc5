/*
 * Runs the app end to end under Robolectric with native graphics. It starts StandInServer, binds
 * the manifest's services through DeviceServices, and resolves the app's launcher activity. For
 * each screen it sets up the activity, lets 3 s of main-looper time pass, and saves the decor view
 * as a PNG under target/screens. It prints the screen's visible text and follows the intent the
 * activity started to the next screen. The loop ends when no intent was started or after
 * MAX_SCREENS screens.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import server.StandInServer;

/**
 * The start command's host (README): Robolectric stands in for the device. It starts the stand-in
 * server and the manifest's services, launches the app's launcher activity, lets the app run until it opens its next screen,
 * follows it, and writes a PNG and the visible text of each screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHostRun {
    /**
     * Caps the walk so activities that keep starting one another still end the run.
     */
    private static final int MAX_SCREENS = 5;

    @Test
    public void run() throws Exception {
        StandInServer.start();
        DeviceServices.bindAll();
        // Limiting the intent to the app's own package makes resolveActivity return the app's
        // launcher. The explicit class name set below gives the loop a component to load.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);

        File dir = new File("target/screens");
        dir.mkdirs();
        Intent next = launch;
        for (int screen = 1; next != null && screen <= MAX_SCREENS; screen++) {
            // Each followed intent must name its component, and that class must extend Activity,
            // or asSubclass throws ClassCastException.
            Class<? extends Activity> type =
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            // 3 s of virtual time lets delayed and posted work, such as timed page changes, run
            // before the screen is captured.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            View root = activity.getWindow().getDecorView();
            // The number is zero-padded, so screen 3 of type Foo is named 03-Foo and the files
            // sort in visiting order.
            String name = String.format("%02d-%s", screen, type.getSimpleName());
            snapshot(root, new File(dir, name + ".png"));
            StringBuilder text = new StringBuilder();
            collectText(root, text);
            System.out.println("== " + name + " (" + new File(dir, name + ".png") + ")" + text);
            next = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void snapshot(View root, File file) throws Exception {
        // Each side is at least 1 because Bitmap.createBitmap throws for a zero width or height,
        // which an unlaid view has.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collectText(View view, StringBuilder text) {
        // isShown is false if this view or any ancestor is not visible, so returning here skips
        // the whole hidden subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
