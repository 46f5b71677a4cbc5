// Stand-in for the shared library's lookup of a scanned code: shows the code (extra CaptureIsbn).
// A borrow-machine or GEDE check-in code finishes at once with result 1, which the home tab reads.
package com.gartetor.ui;

import com.gartetor.ui.settings.PlainScreenActivity;

import android.os.Bundle;

public class CaptureISBNLoading extends PlainScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String code = getIntent().getStringExtra("CaptureIsbn");
        if (code != null && (code.contains("BORROWMACHINE:") || code.contains("GEDE:"))) {
            setResult(1);
            finish();
        }
    }
}
