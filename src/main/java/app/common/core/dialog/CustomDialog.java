package app.common.core.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;

/**
 * A message with a confirm and a cancel button.
 */
public class CustomDialog {

    private final AlertDialog.Builder builder;

    public CustomDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public void setMessage(int resId) {
        builder.setMessage(resId);
    }

    public void setPositiveButton(int resId, OnClickListener listener) {
        builder.setPositiveButton(resId, listener);
    }

    /** A null listener just closes the dialog. */
    public void setNegativeButton(int resId, OnClickListener listener) {
        builder.setNegativeButton(resId, listener);
    }

    public void show() {
        builder.show();
    }
}
