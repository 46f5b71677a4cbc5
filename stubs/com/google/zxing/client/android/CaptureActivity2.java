// Stand-in for the camera code scanner: the code is typed into a field instead of read by the
// camera. "Scan" returns RESULT_OK with the code as CaptureIsbn; "type it" returns inputIsbn=true.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity2 extends Activity {
    public EditText codeField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("CaptureActivity2");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        codeField = new EditText(this);
        codeField.setHint("code");
        root.addView(codeField);
        Button scan = new Button(this);
        scan.setText("Scan");
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(new Intent().putExtra("CaptureIsbn", codeField.getText().toString()));
            }
        });
        root.addView(scan);
        Button typeIt = new Button(this);
        typeIt.setText("Type ISBN");
        typeIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(new Intent().putExtra("inputIsbn", true));
            }
        });
        root.addView(typeIt);
        setContentView(root);
    }

    private void finishWith(Intent data) {
        setResult(RESULT_OK, data);
        finish();
    }
}
