// Stand-in for the shared library's web app viewer screen: a plain screen showing the title and
// URL of its webViewerParams, then its other extras.
package com.gartetor.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.gartetor.document.WebViewerParams;

public class WebAppViewerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebViewerParams params = getIntent().getParcelableExtra("webViewerParams");
        StringBuilder text = new StringBuilder(getClass().getSimpleName());
        if (params != null) {
            setTitle(params.getTitle());
            text.append('\n').append(params.getTitle()).append('\n').append(params.getUrl());
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                text.append('\n').append(key).append(" = ").append(extras.get(key));
            }
        }
        TextView view = new TextView(this);
        view.setText(text);
        setContentView(view);
    }
}
