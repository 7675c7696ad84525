/*
 * Shared setup for the playback screen tests. Each test gets a fresh EventBus, no loading dialog
 * on screen, a server from StandInServer and a token in preferences, then builds PlayActivity with
 * a movie or a series episode in its intent. Background threads run between clock steps, so
 * waitFor and idle alternate a short real sleep with advancing the main looper's clock. Assertions
 * read the player through the PlayerManager singleton, which tearDown releases and clears for the
 * next test.
 */
package play;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import app.binding.VideoPlayerBindingBase;
import app.dialog.LoadingDialogController;
import app.player.PlayerManager;
import com.elmeren.traveler.entity.Movie;
import com.elmeren.traveler.page.PlayActivity;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import standin.StandInServer;

/**
 * The playback screen behind the licence check (a stored token), with the stand-in server's
 * play sources. The player runs on the host's clock, which the tests advance.
 */
abstract class PlayTestBase {
    /** Episodes of the stand-in's series s200-01, newest first as the detail page lists them. */
    static final String[] EPISODES = {"s200-01-s1e3", "s200-01-s1e2", "s200-01-s1e1"};

    StandInServer server;
    SharedPreferences prefs;
    ActivityController<PlayActivity> controller;
    PlayActivity activity;

    @Before
    public void setUp() throws Exception {
        splash.SplashFlowTest.freshEventBus();
        // the loading dialog's controller is one per process: start from no dialog on screen
        LoadingDialogController.DialogHolder.INSTANCE.getINSTANCE().dismissDialog();
        server = StandInServer.start();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("traveler_cfg_data", Context.MODE_PRIVATE);
        // commit rather than apply, so the token is on disk before the activity is built.
        prefs.edit().putString("token", "stand-in-token").commit();
    }

    @After
    public void tearDown() {
        PlayerManager manager = PlayerManager.instance;
        // Releasing and clearing the singleton keeps one test's player from carrying into the
        // next; either may be null when no activity was started.
        if (manager != null && manager.player != null) manager.player.release();
        PlayerManager.instance = null;
        if (server != null) server.stop();
    }

    static Movie movie(String contentId, int type, int sourceType, String quality) {
        Movie movie = new Movie();
        movie.setContentId(contentId);
        movie.setTitleEn("Title " + contentId);
        movie.setType(type);
        movie.setMovieSourceType(sourceType);
        movie.setQuality(quality);
        return movie;
    }

    PlayActivity start(Movie movie) {
        // load_datas carries the Movie; a start with no such extra makes the screen finish, as
        // StartTest checks.
        return start(new Intent().putExtra("load_datas", movie));
    }

    /** An episode of EPISODES at index, as the detail page starts it. */
    PlayActivity startEpisode(int index) {
        // Titles take the form "Episode <id>", which EpisodeTest reads back from the name text.
        ArrayList<String> titles = new ArrayList<>();
        for (String id : EPISODES) titles.add("Episode " + id);
        return start(new Intent().putExtra("load_datas", movie(EPISODES[index], 1, 200, "720"))
                .putStringArrayListExtra("episodeList", new ArrayList<>(Arrays.asList(EPISODES)))
                .putStringArrayListExtra("episodeTitleList", titles)
                .putExtra("episodeIndex", index));
    }

    private PlayActivity start(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), PlayActivity.class);
        // setup() takes the activity through create, start and resume, so it is on screen on
        // return; controller is kept for later lifecycle steps.
        controller = Robolectric.buildActivity(PlayActivity.class, intent).setup();
        activity = controller.get();
        return activity;
    }

    VideoPlayerBindingBase binding() {
        return activity.getBinding();
    }

    ExoPlayer player() {
        return PlayerManager.get().player;
    }

    String playing() {
        MediaItem item = player().getCurrentMediaItem();
        // Returns an empty string when nothing is loaded, so callers can use contains or endsWith
        // without a null check.
        return item == null ? "" : item.localConfiguration.uri.toString();
    }

    /** Advances the clock in 20 ms steps (letting the player's and the pool's threads work) until cond holds. */
    static void waitFor(BooleanSupplier cond, long maxMs) {
        // Checks before each 20 ms step, so a condition already true costs no time. At most
        // maxMs/20 + 1 steps run (31 steps, 620 ms, for 600), and the final check fails the test.
        for (long t = 0; t <= maxMs && !cond.getAsBoolean(); t += 20) step(20);
        assertTrue("condition not reached in " + maxMs + " ms", cond.getAsBoolean());
    }

    static void idle(long ms) {
        // Rounds up to whole 100 ms steps: idle(50) advances 100 ms and idle(250) 300 ms.
        for (long t = 0; t < ms; t += 100) step(100);
    }

    private static void step(long ms) {
        try {
            // The short real sleep gives background threads time to post their results before the
            // clock moves on.
            Thread.sleep(2);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    void waitForState(int state) {
        // player() can be null before the screen sets one up, hence the check.
        waitFor(() -> player() != null && player().getPlaybackState() == state, 60_000);
    }

    static void key(View view, int action, int keyCode) {
        view.dispatchKeyEvent(new KeyEvent(action, keyCode));
    }

    static void press(View view, int keyCode) {
        // A press is key-down then key-up; some handlers act only on the up, as the seek does in
        // TransportTest.
        key(view, KeyEvent.ACTION_DOWN, keyCode);
        key(view, KeyEvent.ACTION_UP, keyCode);
    }
}
