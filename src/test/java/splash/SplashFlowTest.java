/*
 * Drives SplashActivity and LoginActivity under Robolectric against a local StandInServer. Each
 * test edits the server's JSON data before launching, then checks the screens, dialogs, stored
 * preferences, the requests the server received and the next activity started. setUp gives each
 * test a new EventBus default, a fresh server, a null AppConfig.instance and a network with
 * internet; a test may switch the network off afterwards. Background work runs on the ThreadPools
 * executor and OkHttp's dispatcher, so waitFor polls a condition while advancing the paused main
 * looper. tearDown destroys every tracked activity and waits in settle before the server stops.
 */
package splash;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elmeren.traveler.common.AppConfig;
import com.elmeren.traveler.page.LoginActivity;
import com.elmeren.traveler.page.SplashActivity;
import com.google.heatvodultra.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.net.ApiClient;
import app.service.ThreadPools;
import okhttp3.Dispatcher;
import org.greenrobot.eventbus.EventBus;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash steps, the app update and the login screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SplashFlowTest {
    /**
     * A new server per test; tests change server.data() before building an activity, so the
     * activity's first requests already see the edited answers.
     */
    private StandInServer server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        freshEventBus();
        server = StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        // AppConfig.instance is static and would otherwise carry a base URL or session state from
        // the previous test into this one.
        AppConfig.instance = null;
        // Every test starts online; tests that need the offline path call setInternet(false) again
        // before building their activity.
        setInternet(true);
    }

    /**
     * Replaces the active network's capabilities with a new set that holds NET_CAPABILITY_INTERNET
     * only when internet is true; with false the network stays active but reports no internet
     * capability.
     */
    private void setInternet(boolean internet) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        if (internet) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /**
     * Activities built through started() are kept here for tearDown; activities built directly, as
     * in the TV test, are not destroyed by it.
     */
    private final java.util.List<ActivityController<?>> controllers = new java.util.ArrayList<>();

    /**
     * Records the controller for tearDown and returns it unchanged, so a test can wrap
     * Robolectric.buildActivity(...).setup() inline.
     */
    private <T extends android.app.Activity> ActivityController<T> started(ActivityController<T> controller) {
        controllers.add(controller);
        return controller;
    }

    @After
    public void tearDown() throws InterruptedException {
        // destroyed activities leave the shared event bus
        for (ActivityController<?> controller : controllers) controller.pause().stop().destroy();
        // Waits for the work the destroyed activities left running before the server is taken
        // away.
        settle();
        server.stop();
    }

    /**
     * The test host drops the main looper's messages after each test: an event bus whose
     * main-thread message was dropped delivers no later one from a worker, so each test starts
     * on a new default bus.
     */
    public static void freshEventBus() throws ReflectiveOperationException {
        // The field is private and static, so reflection opens it and sets it on a null target;
        // EventBus.getDefault() then builds a new instance on its next call.
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Lets the background steps this test started (pool tasks, HTTP calls, their main-thread
     * events) end before its server goes and the next test resets the shared config.
     */
    static void settle() throws InterruptedException {
        // Loops until the 20 s deadline while any of these holds: the pool has an active or queued
        // task, OkHttp has running calls, or the main looper has pending messages. A null pool
        // means ThreadPools made no executor, and only the other two checks count. Each pass moves
        // the paused looper 20 ms ahead so posted and delayed messages run, then sleeps 10 ms of
        // real time so worker threads progress. Reaching the deadline returns silently rather than
        // failing.
        ThreadPoolExecutor pool = ThreadPools.Companion.getExecutor();
        Dispatcher calls = ApiClient.getInstance().getClient().dispatcher();
        long deadline = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < deadline && (pool != null && (pool.getActiveCount() > 0
                || !pool.getQueue().isEmpty()) || calls.runningCallsCount() > 0
                || !shadowOf(Looper.getMainLooper()).isIdle())) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    /**
     * Polls like settle, but up to 30 s and only until the condition holds. The condition is read
     * on the test thread after each looper advance, so it sees main-thread results such as shown
     * dialogs. The final assert names the base URL, the pool and the running call count to show
     * where the flow stopped.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < deadline && !condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        ThreadPoolExecutor pool = ThreadPools.Companion.getExecutor();
        assertTrue("condition not reached; base URL " + AppConfig.Provider.getInstance().getBaseUrl()
                + ", pool " + pool + ", calls " + ApiClient.getInstance().getClient().dispatcher().runningCallsCount(),
                condition.getAsBoolean());
    }

    private Intent nextStarted() {
        // peek leaves the intent queued, so repeated calls in one test return the same intent
        // until something takes it with getNextStartedActivity.
        return shadowOf((android.app.Application) app).peekNextStartedActivity();
    }

    private String dialogText() {
        // Returns null when no dialog was shown or the latest one is no longer showing, so waiting
        // for a non-null text waits for a visible dialog. The cast assumes the latest dialog is an
        // AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null
                : String.valueOf(shadowOf(dialog).getMessage());
    }

    @Test
    public void startShowsTheNetworkStepAndItsDialogWithoutNetwork() {
        // Offline, the splash stops at its first step right after setup: the bar reads 5 and the
        // network dialog is already showing, with no waiting needed.
        setInternet(false);
        SplashActivity activity = started(Robolectric.buildActivity(SplashActivity.class).setup()).get();
        ProgressBar bar = activity.findViewById(R.id.pb_activity_splash);
        TextView info = activity.findViewById(R.id.tv_activity_splash_info);
        assertEquals(5, bar.getProgress());
        assertEquals("Checking the network...", info.getText().toString());
        assertTrue(dialogText().startsWith("Unable to access the Internet"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("TRY AGAIN", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // idle() runs the click's posted work before the started intent is read; the positive
        // button is expected to open the Wi-Fi settings action.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.settings.WIFI_SETTINGS", nextStarted().getAction());
    }

    @Test
    public void fullStartEndsOnTheLoginScreenBehindTheRefusedChecks() throws Exception {
        SplashActivity activity = started(Robolectric.buildActivity(SplashActivity.class).setup()).get();
        // With the server's default data the whole start runs on its own until it starts
        // LoginActivity and finishes the splash.
        waitFor(() -> nextStarted() != null);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // the ip answer is stored, the base URL is the stand-in's
        String ip = app.getSharedPreferences("traveler_cfg_data", 0).getString("ip", null);
        assertTrue(ip, ip.contains("countryCode"));
        assertEquals(server.baseUrl(), AppConfig.Provider.getInstance().getBaseUrl());
        // No token is left stored after the start.
        assertNull(app.getSharedPreferences("traveler_cfg_data", 0).getString("token", null));
    }

    @Test
    public void chinaAnswerShowsTheNoServiceMessage() throws Exception {
        // CN as countryCode in the ip answer gives the no-service dialog; only the text before the
        // reason is checked.
        server.data().getJSONObject("ip").put("countryCode", "CN");
        started(Robolectric.buildActivity(SplashActivity.class).setup());
        waitFor(() -> dialogText() != null);
        assertTrue(dialogText(), dialogText().startsWith("No service provide in the region. Reason : "));
    }

    @Test
    public void clockMoreThanThreeDaysOffShowsTheTimeDialog() throws Exception {
        // 4 days is 4 × 24 × 60 = 5760 minutes, more than the three days the test's name gives as
        // the limit.
        server.data().getJSONObject("ip").put("clockOffsetMinutes", 4 * 24 * 60);
        started(Robolectric.buildActivity(SplashActivity.class).setup());
        waitFor(() -> dialogText() != null);
        assertTrue(dialogText(), dialogText().startsWith("The time of the device is wrong"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.settings.DATE_SETTINGS", nextStarted().getAction());
    }

    @Test
    public void noIpAnswerAsksToContactTheVendor() throws Exception {
        // An empty countryCode is treated as no ip answer at all, which brings up the
        // contact-the-vendor message.
        server.data().getJSONObject("ip").put("countryCode", "");
        started(Robolectric.buildActivity(SplashActivity.class).setup());
        waitFor(() -> dialogText() != null);
        assertTrue(dialogText(), dialogText().contains("Unable to get the IP address, please contact the vendor."));
    }

    @Test
    public void newerVersionOffersTheUpdateAndLaterGoesOn() throws Exception {
        // VersionCode 2 with ForceUpdate false gives an update dialog that still has its negative
        // (later) button; pressing it lets the start carry on to LoginActivity.
        server.data().getJSONObject("update").put("VersionCode", 2);
        server.data().getJSONObject("update").put("ForceUpdate", false);
        started(Robolectric.buildActivity(SplashActivity.class).setup());
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> nextStarted() != null);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void storedTokenIsRefusedByUserInfoAndCleared() throws Exception {
        // commit() writes synchronously, so the token is in place before the activity reads the
        // preferences.
        app.getSharedPreferences("traveler_cfg_data", 0).edit().putString("token", "old").commit();
        started(Robolectric.buildActivity(SplashActivity.class).setup());
        // The test passes once the stored token is removed after the user info check refuses it;
        // the wait's assert fails otherwise.
        waitFor(() -> app.getSharedPreferences("traveler_cfg_data", 0).getString("token", null) == null);
    }

    @Test
    public void launchEventIsReported() throws Exception {
        started(Robolectric.buildActivity(SplashActivity.class).setup());
        // received("logevent") lists the request bodies the server got on that path; one is
        // enough.
        waitFor(() -> !server.received("logevent").isEmpty());
    }

    @Test
    public void loginSendsTheAccountAndShowsTheRefusal() throws Exception {
        // LoginActivity is built alone, without the splash, so the base URL the splash would set
        // is set here.
        AppConfig.Provider.getInstance().setBaseUrl(server.baseUrl());
        ActivityController<LoginActivity> controller = started(Robolectric.buildActivity(LoginActivity.class).setup());
        LoginActivity activity = controller.get();
        // Moves both SystemClock's wall time and the looper 5 s ahead so the first click lands
        // outside any window the click gate opened at start-up; the second click comes at the same
        // clock time.
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ((EditText) activity.findViewById(R.id.et_activity_login_account_number)).setText("123456");
        activity.findViewById(R.id.tv_activity_login_login).performClick();
        // a second click within the gate's window is ignored
        activity.findViewById(R.id.tv_activity_login_login).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // Exactly one login request, carrying the account in data.id, shows the second click was
        // dropped.
        assertEquals(1, server.received("login").size());
        assertEquals("123456", server.received("login").get(0).getJSONObject("data").getString("id"));
        assertNotNull(ShadowToast.getTextOfLatestToast());
        // After the refusal the user stays on the login screen, and back finishes it.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
    public void onATvTheLoginBackButtonShowsItsWordAndOkCloses() {
        // Leaving touch mode before the activity is built lets views take focus as they would with
        // a TV remote.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // windowFocusChanged(true) gives the window focus so requestFocus and key events reach the
        // button; the activity is not passed to started().
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().windowFocusChanged(true).get();
        View back = activity.findViewById(R.id.iv_activity_login_back);
        browse.Fx.showsItsWord(back, (View) back.getParent());
        assertEquals("Back", back.getContentDescription());
        back.requestFocus();
        // DPAD_CENTER on the focused back button must close the activity, just as a click would.
        browse.Fx.key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void contentSyncBehindTheCheckEntersTheHomeScreen() throws Exception {
        // Offline, the splash stops at its network step and does not go on by itself; only the
        // service run below can move it to the home screen.
        setInternet(false);
        SplashActivity activity = started(Robolectric.buildActivity(SplashActivity.class).setup()).get();
        // the state a successful login leaves: a stored token and the server's address
        app.getSharedPreferences("traveler_cfg_data", 0).edit().putString("token", "stand-in-token").commit();
        AppConfig.Provider.getInstance().setBaseUrl(server.baseUrl());
        // startCommand(0, 1) calls onStartCommand with flags 0 and start id 1; with the token and
        // base URL set above, its sync is expected to start MainActivity.
        Robolectric.buildService(com.elmeren.traveler.common.VodService.class).create().startCommand(0, 1);
        // Intents such as settings actions carry no component, so the wait holds out for one that
        // names an activity.
        waitFor(() -> nextStarted() != null && nextStarted().getComponent() != null);
        assertEquals(com.elmeren.traveler.page.MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnTheSplashClearsTheSessionState() {
        setInternet(false);
        SplashActivity activity = started(Robolectric.buildActivity(SplashActivity.class).setup()).get();
        AppConfig.Provider.getInstance().setBaseUrl(server.baseUrl());
        // The back key is fed straight to onKeyDown; afterwards AppConfig.instance must be null
        // even though a base URL was just set on it.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(AppConfig.instance);
    }

    /**
     * Starts the splash with whatever update answer the caller put in server.data() and waits for
     * a showing AlertDialog, which these tests take to be the update dialog.
     */
    private AlertDialog updateDialog() throws InterruptedException {
        started(Robolectric.buildActivity(SplashActivity.class).setup());
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void forcedUpdateHasNoLaterButton() throws Exception {
        server.data().getJSONObject("update").put("VersionCode", 2);
        server.data().getJSONObject("update").put("ForceUpdate", true);
        AlertDialog dialog = updateDialog();
        // The title must include the answer's VersionName, and with ForceUpdate true the negative
        // button is hidden.
        assertTrue(String.valueOf(shadowOf(dialog).getTitle()).contains(server.data().getJSONObject("update").getString("VersionName")));
        assertEquals(android.view.View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void acceptingDownloadsWithProgressAndOpensTheInstaller() throws Exception {
        server.data().getJSONObject("update").put("VersionCode", 2);
        // The package manager is set to allow install requests for this app before the update is
        // accepted.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        AlertDialog dialog = updateDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Running the click first makes the progress dialog the latest dialog, so it can be taken
        // before the download reports any progress.
        shadowOf(Looper.getMainLooper()).idle();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> shadowOf((Application) app).peekNextStartedActivity() != null
                && Intent.ACTION_VIEW.equals(shadowOf((Application) app).peekNextStartedActivity().getAction()));
        // getNextStartedActivity removes the installer intent from the queue, unlike the peek used
        // while waiting.
        Intent install = shadowOf((Application) app).getNextStartedActivity();
        long apkBytes = server.data().getJSONObject("update").getLongValue("apkBytes");
        // Progress is counted in bytes: at the end both the progress and the max equal apkBytes.
        assertEquals(apkBytes, progress.getProgress());
        assertEquals(progress.getMax(), progress.getProgress());
        assertEquals("application/vnd.android.package-archive", install.getType());
        String apk = server.data().getJSONObject("update").getString("apk");
        // The installer's data URI ends with the apk file name, and the wait below checks that the
        // copy in the cache dir reaches the full apkBytes length.
        assertTrue(install.getData().toString(), install.getData().toString().endsWith("/" + apk));
        waitFor(() -> new File(app.getCacheDir(), apk).length() == apkBytes);
    }

    @Test
    public void downloadDroppedMidwayClosesTheProgress() throws Exception {
        server.data().getJSONObject("update").put("VersionCode", 2);
        // 65536 bytes per second slows the download so it is still running when server.stop() cuts
        // it.
        server.data().getJSONObject("update").put("bytesPerSecond", 65536);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        updateDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // Some progress must show before the server stops, so the cut happens mid-download and not
        // before it began.
        waitFor(() -> progress.getProgress() > 0);
        server.stop();
        // Losing the connection partway must close the progress dialog.
        waitFor(() -> !progress.isShowing());
        assertFalse(progress.isShowing());
    }
}
