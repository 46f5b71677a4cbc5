/*
 * Closes the login screen with a custom exit animation and a cancelled result, both on an explicit
 * cancel and on the back key.
 */
package com.gartetor.zhihuiyixueyuan;

public class LoginActivity extends com.gartetor.ui.LoginActivity {

    @Override
    public void cancelLogin() {
        finish();
        overridePendingTransition(R.anim.scale_small_in, R.anim.top_out);
        setResult(RESULT_CANCELED);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.scale_small_in, R.anim.top_out);
        setResult(RESULT_CANCELED);
    }
}
