/*
 * Handles splash screen dialog buttons. Type 0 dismisses the loading dialog and opens the system
 * Wi-Fi settings, type 1 dismisses it and reruns onResume, and any other value finishes the
 * activity. The retry and settings codes are the reverse of DialogClickListener's, so callers must
 * pass the code meant for this class.
 */
package app.handler;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.elmeren.traveler.page.SplashActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SplashDialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final SplashActivity activity;

    public SplashDialogClickListener(SplashActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.type) {
            case 0:
                SplashActivity splashActivity = this.activity;
                int i2 = SplashActivity.INITIAL_STATE;
                Intrinsics.checkNotNullParameter(splashActivity, "this$0");
                Dialog dialog = splashActivity.loadingDialog;
                // loadingDialog must be set; a null dialog throws before any action is taken.
                Intrinsics.checkNotNull(dialog);
                dialog.dismiss();
                // The dialog is dismissed before leaving, so it is not showing when the user comes
                // back from the settings screen.
                splashActivity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
                return;
            case 1:
                SplashActivity splashActivity2 = this.activity;
                int i3 = SplashActivity.INITIAL_STATE;
                Intrinsics.checkNotNullParameter(splashActivity2, "this$0");
                Dialog dialog2 = splashActivity2.loadingDialog;
                Intrinsics.checkNotNull(dialog2);
                dialog2.dismiss();
                splashActivity2.onResume();
                return;
            default:
                SplashActivity splashActivity3 = this.activity;
                int i4 = SplashActivity.INITIAL_STATE;
                Intrinsics.checkNotNullParameter(splashActivity3, "this$0");
                // Every type other than 0 and 1 ends the splash activity.
                splashActivity3.finish();
                return;
        }
    }
}
