// Stand-in base for the shared library's screens that the app only opens: a plain screen
// titled with its class name that lists the extras it was started with.
package com.gartetor.ui.settings;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class PlainScreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getClass().getSimpleName());
        StringBuilder text = new StringBuilder(getClass().getSimpleName());
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                text.append('\n').append(key).append(" = ").append(describe(extras.get(key)));
            }
        }
        TextView view = new TextView(this);
        view.setText(text);
        setContentView(view);
    }

    /** How an extra's value is listed. */
    protected String describe(Object value) {
        return String.valueOf(value);
    }
}
