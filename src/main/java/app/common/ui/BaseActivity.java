/*
 * An Activity subclass that adds nothing to the platform Activity.
 */
package app.common.ui;

import android.app.Activity;

public class BaseActivity extends Activity {
}
