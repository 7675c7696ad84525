/*
 * Shows a message on the splash screen. Type 0 opens a non-cancelable alert with the given text
 * appended to a fixed region message and an OK button that finishes the activity. Any other type
 * shows the text as a long toast. The ip field carries whatever message text the caller passes.
 */
package app.handler;

import android.app.AlertDialog;
import android.widget.Toast;

import com.google.heatvodultra.R;
import com.elmeren.traveler.page.SplashActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ServiceMessageTask implements Runnable {
    public final int type;
    public final SplashActivity activity;
    public final String ip;

    public ServiceMessageTask(SplashActivity activity, String ip, int type) {
        this.type = type;
        this.activity = activity;
        this.ip = ip;
    }

    @Override
    public final void run() {
        int i = this.type;
        String ip = this.ip;
        SplashActivity activity = this.activity;
        switch (i) {
            case 0:
                int i2 = SplashActivity.INITIAL_STATE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(ip, "$ip");
                // DialogClickListener type 2 finishes the splash activity, and
                // setCancelable(false) leaves OK as the only way out of the dialog.
                AlertDialog create = new AlertDialog.Builder(activity, R.style.XUpdate_DialogTheme).setMessage("No service provide in the region. Reason : ".concat(ip)).setPositiveButton("OK", new DialogClickListener(activity, 2)).setCancelable(false).create();
                create.show();
                // -1 is DialogInterface.BUTTON_POSITIVE; giving it focus lets a D-pad user select
                // OK at once.
                create.getButton(-1).requestFocus();
                return;
            default:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Toast.makeText(activity, ip, Toast.LENGTH_LONG).show();
                return;
        }
    }
}
