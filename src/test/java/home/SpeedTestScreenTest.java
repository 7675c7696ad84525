/*
 * These tests run SpeedTestActivity against a StandInServer with a token already stored, and check
 * what the activity shows when the run ends. Each test builds the activity, then runUntilDone
 * advances the main looper while worker threads work, until mRecommendQualityTv becomes visible,
 * which marks the end of the run. The first test compares the result, log and average texts with
 * the server's data. The second test swaps the activity's pendingUrls iterator so that one round
 * fetches a missing file.
 */
package home;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSONObject;
import com.elmeren.traveler.page.SpeedTestActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The speed test screen run against the stand-in server: answers shown, pings, measured rounds. */
@RunWith(RobolectricTestRunner.class)
public class SpeedTestScreenTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("traveler_cfg_data", Context.MODE_PRIVATE)
                .edit().putString("token", "stand-in-token").commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Idles the main looper, giving the worker threads time, until the test shows its quality line. */
    static void runUntilDone(SpeedTestActivity activity) throws InterruptedException {
        // The loop runs at most 600 rounds of 100 ms looper time plus 50 ms of real sleep, about
        // 30 s of wall time. The assert after the loop turns a timeout into a failure.
        for (int i = 0; i < 600 && activity.mRecommendQualityTv.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals(View.VISIBLE, activity.mRecommendQualityTv.getVisibility());
    }

    @Test
    public void runShowsTheStandInAnswersPingsAndAMeasuredSpeed() throws Exception {
        SpeedTestActivity activity = Robolectric.buildActivity(SpeedTestActivity.class).setup().get();
        runUntilDone(activity);
        JSONObject ip = server.data().getJSONObject("ip");
        String result = activity.mResultTv.getText().toString();
        assertTrue(result, result.contains("DnsIp: " + server.data().getString("dnsIp")));
        // The leading newline stops "DnsIp: " from satisfying the "Ip: " check, and the trailing
        // one stops a longer value from passing.
        assertTrue(result, result.contains("\nIp: " + ip.getString("query") + "\n"));
        assertTrue(result, result.contains("CountyCode: " + ip.getString("countryCode") + "\n"));
        assertTrue(result, result.contains("City: " + ip.getString("city") + "\n"));
        assertTrue(result, result.contains("Ping: 127.0.0.1\nAvgRtt:"));
        String log = activity.mLogTv.getText().toString();
        assertTrue(log, log.contains("DnsGeo: " + ip.getString("country") + " - " + ip.getString("isp")));
        String average = activity.mAverageTv.getText().toString();
        // The speed must be a whole number without a leading zero, followed by Mbps or Kbps, so a
        // zero speed fails.
        assertTrue(average, average.matches("Ave Speed: [1-9][0-9]*(Mbps|Kbps)"));
        assertTrue(activity.mRecommendQualityTv.getText().toString().startsWith("Recommend video quality: "));
        // every round downloaded the stand-in's file
        assertEquals(SpeedTestActivity.ROUNDS, log.split("Download: ").length - 1);
        assertTrue(activity.mSpeedTestViewModel.getTotalBytes() > 0);
    }

    @Test
    public void aFailedRoundGoesOnWithTheNextFile() throws Exception {
        SpeedTestActivity activity = Robolectric.buildActivity(SpeedTestActivity.class).setup().get();
        String missing = server.baseUrl() + "missing.zip";
        // The first queued URL is taken out and requeued behind a missing file, so the run meets a
        // 404 first and then the good file. The swap happens after setup(), so it relies on the
        // rounds not yet having read the iterator.
        String good = activity.pendingUrls.next();
        activity.pendingUrls = Arrays.asList(missing, good).iterator();
        runUntilDone(activity);
        String log = activity.mLogTv.getText().toString();
        // The failed round is logged with its URL, and the next round still downloads and leads to
        // an average.
        assertTrue(log, log.contains("Download failed: " + missing));
        assertTrue(log, log.contains("Download: " + good));
        assertTrue(activity.mAverageTv.getText().toString().startsWith("Ave Speed: "));
    }
}
