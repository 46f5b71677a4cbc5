package app.login;

// Stand-in for the shared library's sign-in callback: what the sign-in service and the user
// session report to the screens.
public interface LoginCallback {
    void loginStart(int userId);

    void loginFinish(int userId);

    void loginError(int code, String msg);

    void onCompeleteInfoDialogDismiss(int userId);

    void updateUI(int userId);
}
