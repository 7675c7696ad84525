/*
 * Dialog button handler whose action depends on type. Type 0 dismisses the splash screen's loading
 * dialog and reruns its onResume, and type 1 dismisses it and opens the system date settings. Type
 * 2 finishes the splash activity, and any other value opens the login screen and finishes the
 * given activity. Types 0 to 2 cast the activity to SplashActivity, so only the other types accept
 * an arbitrary Activity.
 */
package app.handler;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.elmeren.traveler.page.LoginActivity;
import com.elmeren.traveler.page.SplashActivity;

import kotlin.jvm.internal.Intrinsics;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Activity activity;

    public DialogClickListener(Activity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.type;
        Activity activity = this.activity;
        switch (i2) {
            case 0:
                SplashActivity splashActivity = (SplashActivity) activity;
                int i3 = SplashActivity.INITIAL_STATE;
                Intrinsics.checkNotNullParameter(splashActivity, "this$0");
                Dialog dialog = splashActivity.loadingDialog;
                // loadingDialog must be set before a type 0 or 1 click; a null dialog throws here
                // before anything else happens.
                Intrinsics.checkNotNull(dialog);
                dialog.dismiss();
                // Calling onResume directly repeats the splash screen's resume work once the
                // dialog is gone.
                splashActivity.onResume();
                return;
            case 1:
                SplashActivity splashActivity2 = (SplashActivity) activity;
                int i4 = SplashActivity.INITIAL_STATE;
                Intrinsics.checkNotNullParameter(splashActivity2, "this$0");
                Dialog dialog2 = splashActivity2.loadingDialog;
                Intrinsics.checkNotNull(dialog2);
                dialog2.dismiss();
                splashActivity2.startActivity(new Intent("android.settings.DATE_SETTINGS"));
                return;
            case 2:
                SplashActivity splashActivity3 = (SplashActivity) activity;
                int i5 = SplashActivity.INITIAL_STATE;
                Intrinsics.checkNotNullParameter(splashActivity3, "this$0");
                splashActivity3.finish();
                return;
            default:
                Intrinsics.checkNotNullParameter(activity, "$activity");
                activity.startActivity(new Intent(activity, LoginActivity.class));
                // Finishing right after startActivity removes this screen from the back stack, so
                // going back from the login screen does not return here.
                activity.finish();
                return;
        }
    }
}
