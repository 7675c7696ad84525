/*
 * Runnable that shows a message either as a non-cancelable dialog with one OK button (mode 0) or
 * as a toast (mode 1). The two constructors differ only in argument order, and that order selects
 * the mode.
 */
package app.service;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.heatvodultra.R;

import app.handler.DialogClickListener;
import app.util.ToastUtils;

public final class DialogRunnable implements Runnable {
    public final Activity activity;
    public final String message;

    public DialogRunnable(String msg, Activity activity) {
        this.mode = 1;
        this.message = msg;
        this.activity = activity;
    }

    public DialogRunnable(Activity activity, String msg) {
        this.mode = 0;
        this.activity = activity;
        this.message = msg;
    }

    public final int mode;

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Because the dialog is not cancelable, back or an outside tap cannot close it;
                // only the OK button's listener can.
                new AlertDialog.Builder(activity, R.style.XUpdate_DialogTheme).setMessage(message).setPositiveButton("OK", new DialogClickListener(activity, 3)).setCancelable(false).create().show();
                break;
            default:
                // A null message shows no toast.
                if (message != null) {
                    ToastUtils.show(activity, message);
                }
        }

    }
}
