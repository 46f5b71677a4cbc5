/*
 * Runs once at process start to set up image loading and RoboGuice, then keeps a duplicate-free
 * list of service action strings in the order they were first registered.
 */
package app.main;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import roboguice.RoboGuice;

/** The application base: starts the image loader and RoboGuice, and remembers the services screens start. */
public class AppController extends Application {
    private final List<String> serviceActions = new ArrayList<String>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Default configuration built from this context; the image loader must be initialised
        // before any screen displays images.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        RoboGuice.setUseAnnotationDatabases(false);
    }

    public void registerServiceAction(String action) {
        // Null and already registered actions are skipped, so each action is listed once.
        if (action != null && !serviceActions.contains(action)) {
            serviceActions.add(action);
        }
    }
}
