/*
 * Checks how PlayActivity turns a movie's source type into a stream. Type 200 gets a DASH manifest
 * and a quality list. Type 700 gets an HLS master playlist with a bitrate query and fixed subtitle
 * and audio lists. A missing source, an unknown type or a reply without subtitles ends in an
 * "Invalid Source" toast, and no movie at all makes the screen finish.
 */
package play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.elmeren.traveler.page.PlayActivity;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Job 1: the play source asked of the server per source type, its qualities and the stream opened. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends PlayTestBase {

    @Test
    public void dashSourceWithinTheStoredBitrateIsPlayed() {
        // A stored speed above the played variant's bitrate: the test expects 720 to play and the
        // stored value to be brought down to 3,000,000.
        prefs.edit().putLong("speed", 3_500_000L).commit();
        start(movie("m200-01", 0, 200, "720"));
        waitForState(Player.STATE_READY);

        MediaItem.LocalConfiguration item = player().getCurrentMediaItem().localConfiguration;
        assertEquals("application/dash+xml", item.mimeType);
        assertTrue(item.uri.toString(), item.uri.toString().endsWith("/m200-01/manifest.mpd?v=720"));
        assertEquals("m200-01-720", activity.currentPlayInfo.getString("id"));
        assertEquals(3_000_000L, prefs.getLong("speed", 0));
        assertEquals(Arrays.asList("Best", "High", "Normal"), activity.resolutions);
        // The quality map is keyed highest first, in line with the Best, High and Normal names.
        assertEquals(Arrays.asList(1080, 720, 480), Arrays.asList(activity.resolutionMap.keySet().toArray()));
        assertEquals(Arrays.asList("en", "es"), activity.subtitleTracks);
        assertEquals("text/vtt", item.subtitleConfigurations.get(0).mimeType);
    }

    @Test
    public void source700PlaysHlsAtTheBitrateOfItsQuality() {
        start(movie("m700-01", 0, 700, "1080"));
        waitFor(() -> player().getCurrentMediaItem() != null, 30_000);

        MediaItem.LocalConfiguration item = player().getCurrentMediaItem().localConfiguration;
        assertEquals("application/x-mpegURL", item.mimeType);
        // A 1080 quality asks for bitrate 14000000 in the playlist URL, and only Best is offered.
        assertTrue(item.uri.toString(), item.uri.toString().contains("/m700-01/master.m3u8?bitrate=14000000"));
        assertEquals(Arrays.asList("Best"), activity.resolutions);
        assertEquals(Arrays.asList("None", "en", "es"), activity.getSubtitles());
        assertEquals(Arrays.asList("Auto", "en", "de"), activity.getTracks());
        waitForState(Player.STATE_READY);
        // Both states are awaited, so the stream is known to play through to its end.
        waitForState(Player.STATE_ENDED);
    }

    @Test
    public void invalidSourcesShowTheirMessage() {
        start(movie("m100-nosource", 0, 100, "720"));
        // Source type 100 without a source shows the message with its code.
        waitFor(() -> "Invalid Source: -2".equals(ShadowToast.getTextOfLatestToast()), 30_000);

        // The unknown source type 900 shows the message without a code.
        start(movie("m200-02", 0, 900, "720"));
        waitFor(() -> "Invalid Source".equals(ShadowToast.getTextOfLatestToast()), 30_000);

        // without a movie the screen closes
        PlayActivity empty = Robolectric.buildActivity(PlayActivity.class).setup().get();
        assertTrue(empty.isFinishing());
    }

    @Test
    public void source700ReplyWithoutItsSubtitleListShowsTheError() {
        // the server's reply for this movie lacks the subtitles list
        for (Object o : server.data().getJSONArray("movies")) {
            JSONObject item = (JSONObject) o;
            if (item.getString("contentId").equals("m700-03")) item.put("play", new JSONObject().fluentPut("subtitles", null));
        }
        start(movie("m700-03", 0, 700, "720"));
        waitFor(() -> "Invalid Source".equals(ShadowToast.getTextOfLatestToast()), 30_000);
    }

    @Test
    public void withoutAMovieTheScreenClosesAndStops() {
        ActivityController<PlayActivity> empty = Robolectric.buildActivity(PlayActivity.class).setup();
        assertTrue(empty.get().isFinishing());
        // Runs the rest of the lifecycle on the finished screen; the test passes if nothing
        // throws.
        empty.pause().stop().destroy();
    }
}
