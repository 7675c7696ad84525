package splash;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.elmeren.traveler.common.AppConfig;
import com.elmeren.traveler.page.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static splash.SplashFlowTest.waitFor;

/** The update dialog, the download with its progress and the installer. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        AppConfig.instance = null;
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        server.data().getJSONObject("update").put("VersionCode", 2);
    }

    private final java.util.List<ActivityController<?>> controllers = new java.util.ArrayList<>();

    private <T extends android.app.Activity> ActivityController<T> started(ActivityController<T> controller) {
        controllers.add(controller);
        return controller;
    }

    @After
    public void tearDown() {
        // destroyed activities leave the shared event bus
        for (ActivityController<?> controller : controllers) controller.pause().stop().destroy();
        server.stop();
    }

    private AlertDialog updateDialog() throws InterruptedException {
        started(Robolectric.buildActivity(SplashActivity.class).setup());
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void forcedUpdateHasNoLaterButton() throws Exception {
        server.data().getJSONObject("update").put("ForceUpdate", true);
        AlertDialog dialog = updateDialog();
        assertTrue(String.valueOf(shadowOf(dialog).getTitle()).contains(server.data().getJSONObject("update").getString("VersionName")));
        assertEquals(android.view.View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void acceptingDownloadsWithProgressAndOpensTheInstaller() throws Exception {
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        AlertDialog dialog = updateDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null
                && Intent.ACTION_VIEW.equals(shadowOf(app).peekNextStartedActivity().getAction()));
        Intent install = shadowOf(app).getNextStartedActivity();
        long apkBytes = server.data().getJSONObject("update").getLongValue("apkBytes");
        assertEquals(apkBytes, progress.getProgress());
        assertEquals(progress.getMax(), progress.getProgress());
        assertEquals("application/vnd.android.package-archive", install.getType());
        String apk = server.data().getJSONObject("update").getString("apk");
        assertTrue(install.getData().toString(), install.getData().toString().endsWith("/" + apk));
        waitFor(() -> new File(app.getCacheDir(), apk).length() == apkBytes);
    }
}
