/*
 * Performs one of two splash-screen steps, chosen by the constructor's integer: variant 0 runs the
 * IP location check, and any other value opens LoginActivity.
 */
package app.handler;

import kotlin.jvm.internal.Intrinsics;
import android.content.Intent;

import com.elmeren.traveler.page.LoginActivity;
import com.elmeren.traveler.page.SplashActivity;

public final class SplashNavigationRunnable implements Runnable {
    public final int $r8$classId;
    public final SplashActivity activity;

    public SplashNavigationRunnable(SplashActivity activity, int classId) {
        this.$r8$classId = classId;
        this.activity = activity;
    }

    @Override
    public final void run() {
        SplashActivity splashActivity = this.activity;
        switch (this.$r8$classId) {
            case 0:
                SplashActivity.checkIpLocation(splashActivity);
                return;
            default:
                Intrinsics.checkNotNullParameter(splashActivity, "this$0");
                splashActivity.startActivity(new Intent(splashActivity, LoginActivity.class));
                // Calling finish() after startActivity removes the splash screen from the back
                // stack, so Back from the login screen does not return here.
                splashActivity.finish();
                return;
        }
    }
}
