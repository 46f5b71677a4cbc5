// Stand-in for the speech recogniser: the text is typed instead of spoken. "Done" returns it as the
// String extra "result" with RESULT_OK; back returns RESULT_CANCELED.
package com.gartetor.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.gartetor.zhihuiyixueyuan.R;

public class SpeechActivity extends Activity implements View.OnClickListener {
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        input = new EditText(this);
        input.setHint(R.string.speech_hint);
        Button done = new Button(this);
        done.setText(R.string.speech_done);
        done.setOnClickListener(this);
        layout.addView(input);
        layout.addView(done);
        setContentView(layout);
    }

    @Override
    public void onClick(View v) {
        setResult(RESULT_OK, new Intent().putExtra("result", input.getText().toString()));
        finish();
    }
}
