/*
 * Checks the typed feed URL and, if it has any non-blank text, hands the untrimmed text to the
 * add-feed screen to start the fetch.
 */
package app.feed.ui;

import android.view.View;
import android.widget.Toast;

import com.gartetor.zhihuiyixueyuan.R;
import com.gartetor.zhihuiyixueyuan.ui.AddRssActivity;

public class AddRssSubmitClickListener implements View.OnClickListener {

    public final AddRssActivity activity;

    public AddRssSubmitClickListener(AddRssActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String url = AddRssActivity.getUrlInput(activity).getText().toString();
        // Input made only of whitespace counts as empty, so a toast asks for input and no fetch
        // starts.
        if (url.trim().equals("")) {
            Toast.makeText(activity, R.string.add_rss_input_notice, Toast.LENGTH_SHORT).show();
            return;
        }
        AddRssActivity.callStartFetch(activity, url);
    }
}
