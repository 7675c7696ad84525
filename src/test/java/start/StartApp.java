/*
 * Walks the app screen by screen instead of asserting anything. It starts the StandInServer, gives
 * the device a network with internet and resolves the launcher activity from the manifest. For up
 * to 8 screens it builds the started activity, lets it settle, prints its visible texts and any
 * showing dialog's texts, and writes a PNG of both. The next screen is the next started intent
 * that names a component; intents without one, such as settings actions, are skipped. settle
 * detects a quiet screen by comparing the texts output and pending intents between passes.
 */
package start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the host's part only. Starts the stand-in server, launches the
 * manifest's launcher activity with the real Application class under Robolectric, runs the main
 * looper until each screen settles, prints each screen reached and writes a PNG of it under target/.
 * Not a test; surefire leaves it out unless it is asked for by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // the device's network: connected, with internet
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(intent, 0);
        // The first launcher found is used; an empty list would throw here.
        intent.setClassName(app, launchers.get(0).activityInfo.name);
        int screen = 0;
        // The cap of 8 ends the walk even if screens keep starting one another.
        while (intent != null && screen < 8) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // The started intent itself is passed, so each activity gets the extras its caller put
            // on it.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle(activity);
            screen++;
            System.out.println("== screen " + screen + ": " + type.getName());
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only a dialog still showing is printed and drawn; a dismissed latest dialog is
            // ignored.
            View dialogView = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
            for (String text : texts(activity.getWindow().getDecorView(), new ArrayList<>())) {
                System.out.println("   " + text);
            }
            if (dialogView != null) {
                System.out.println("   [dialog]");
                for (String text : texts(dialogView, new ArrayList<>())) System.out.println("   " + text);
            }
            png(activity.getWindow().getDecorView(), dialogView, new File("screen-" + screen + "-" + type.getSimpleName() + ".png"));
            // A null intent ends the walk: no further screen was started.
            intent = shadowOf(app).getNextStartedActivity();
            while (intent != null && intent.getComponent() == null) intent = shadowOf(app).getNextStartedActivity();
        }
        server.stop();
    }

    /** Runs the main looper, with time for the background threads, until nothing changes for 2 s. */
    static void settle(Activity top) throws InterruptedException {
        // quiet counts consecutive 100 ms passes whose snapshot (visible texts, latest dialog,
        // next pending activity) equals the previous one. Twenty equal passes, 2 s of looper time,
        // end the wait, and 300 passes cap it at 30 s. The 30 ms sleep gives worker threads real
        // time between passes.
        String last = "";
        int quiet = 0;
        for (int i = 0; i < 300 && quiet < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(30);
            String now = texts(top.getWindow().getDecorView(), new ArrayList<>()) + " " + ShadowDialog.getLatestDialog()
                    + " " + shadowOf(top.getApplication()).peekNextStartedActivity();
            quiet = now.equals(last) ? quiet + 1 : 0;
            last = now;
        }
    }

    static List<String> texts(View view, List<String> out) {
        // isShown is false for a hidden view or one under a hidden parent, so whole hidden
        // branches are skipped; texts are collected depth first in child order.
        if (!view.isShown()) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), out);
        }
        return out;
    }

    static void png(View root, View dialog, File file) throws Exception {
        // A view that was never laid out has width 0, and the max with 1 keeps createBitmap from
        // being given a zero size.
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null && dialog.getWidth() > 0) {
            // Centers the dialog's decor over the activity: a 960×540 root with a 600×300 dialog
            // gives an offset of (180, 120).
            canvas.translate((w - dialog.getWidth()) / 2f, (h - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   png: " + file.getAbsolutePath());
    }
}
