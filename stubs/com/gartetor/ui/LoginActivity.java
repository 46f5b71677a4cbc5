/*
 * Builds its form in code and, for a non-empty trimmed name, stores that name as both user id and
 * user name before LoginService.signIn marks the user signed in.
 */
package com.gartetor.ui;

// Stand-in for the shared library's sign-in screen: a plain form where any non-empty user name
// signs in (no sign-in server). Cancel calls cancelLogin(), which subclasses override.

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.core.prefs.UserPrefs;

import com.gartetor.school.LoginService;

public class LoginActivity extends Activity {
    public EditText userText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        userText = new EditText(this);
        userText.setHint("User name");
        EditText passwordText = new EditText(this);
        passwordText.setHint("Password");
        passwordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button loginButton = new Button(this);
        loginButton.setText("Sign in");
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        Button cancelButton = new Button(this);
        cancelButton.setText("Cancel");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelLogin();
            }
        });
        form.addView(userText);
        form.addView(passwordText);
        form.addView(loginButton);
        form.addView(cancelButton);
        setContentView(form);
    }

    public void login() {
        String user = userText.getText().toString().trim();
        if (user.length() == 0) {
            userText.setError("User name?");
            return;
        }
        UserPrefs.setUserId(this, user);
        UserPrefs.setUserName(this, user);
        LoginService.signIn(this);
        setResult(RESULT_OK);
        finish();
    }

    public void cancelLogin() {
        finish();
    }
}
