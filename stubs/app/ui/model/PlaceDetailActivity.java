package app.ui.model;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Stand-in for the search SDK's place-detail screen (extra "result": the detail JSON). It shows
 * the raw result; no route in this app opens it.
 */
public class PlaceDetailActivity extends Activity {
    public static ImageView thumbnailView;
    public static List<ImageView> imageViews;
    private static boolean showing;
    public TextView telView;

    public static boolean isShowing() {
        return showing;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        telView = new TextView(this);
        telView.setText(getIntent().getStringExtra("result"));
        setContentView(telView);
        showing = true;
    }

    @Override
    protected void onDestroy() {
        showing = false;
        super.onDestroy();
    }
}
