/*
 * Follows the playback screen through the player's states. A movie shows a loading dialog until
 * READY, then its times, and at ENDED the play icon with no end panel. An episode's end opens a
 * panel with a 60-step countdown that starts the next, newer episode; with autoplay off the panel
 * stays on Replay, and D-pad focus works there. The countdown halts when the screen stops and runs
 * again on its return, and a sticky ENDED left from earlier playback must not make any EventBus
 * subscriber throw.
 */
package play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;
import browse.Fx;
import com.google.android.exoplayer2.Player;
import com.google.heatvodultra.R;
import event.PlaybackStateEvent;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Job 2: the player's states drive the screen. */
@RunWith(RobolectricTestRunner.class)
public class StateTest extends PlayTestBase {

    /**
     * Reads which drawable resource an ImageView shows, through Robolectric's shadow, so icons can
     * be compared by id.
     */
    static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void movieShowsLoadingThenTimesThenThePlayIconAtTheEnd() {
        start(movie("m200-02", 0, 200, "720"));
        // The latest dialog right after start is the loading one, since setUp dismissed any
        // earlier dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        waitForState(Player.STATE_READY);
        assertFalse(loading.isShowing());
        assertEquals("00:24", binding().totalTimeText.getText().toString());
        press(binding().playView, KeyEvent.KEYCODE_INFO);
        idle(3000);
        assertEquals(View.VISIBLE, binding().bottomRoot.getVisibility());
        // The times are zero-padded mm:ss, so comparing the strings orders them like the times:
        // after three seconds played, the text is at least 00:02.
        assertTrue(binding().curTimeText.getText().toString().compareTo("00:02") >= 0);

        waitForState(Player.STATE_ENDED);
        idle(200);
        assertTrue(activity.ended);
        assertEquals(R.drawable.play_icon, icon(binding().pauseImage));
        assertEquals(View.VISIBLE, binding().playStateImage.getVisibility());
        // A plain movie has no episode list, so its end shows no end panel.
        assertEquals(View.GONE, binding().endLayout.getVisibility());
    }

    @Test
    public void episodeEndCountsDownToTheNextEpisode() {
        // Index 2 is the oldest episode: it has no previous one, so that button is hidden and next
        // leads to index 1.
        startEpisode(2);
        waitForState(Player.STATE_ENDED);
        idle(200);
        assertEquals(View.VISIBLE, binding().endLayout.getVisibility());
        assertEquals(View.VISIBLE, binding().nextImage.getVisibility());
        assertEquals(View.GONE, binding().previousImage.getVisibility());
        // the hidden button's word goes with it
        assertEquals(0, Fx.word(binding().previousImage).getWidth());
        assertEquals(View.VISIBLE, binding().nextProgress.getVisibility());
        assertEquals(60, binding().nextProgress.getMax());

        // Halfway through, the bar has moved at most 31 of 60 and the episode has not changed yet.
        idle(30_000);
        assertTrue(binding().nextProgress.getProgress() <= 31);
        assertEquals(EPISODES[2], activity.movie.getContentId());

        // The remaining thirty or so seconds, plus slack, bring index 1 on.
        waitFor(() -> EPISODES[1].equals(activity.movie.getContentId()), 32_000);
        assertEquals(Integer.valueOf(1), activity.getEpisodeIndex());
        assertEquals(View.GONE, binding().endLayout.getVisibility());
        waitFor(() -> playing().contains("/" + EPISODES[1] + "/"), 30_000);
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
    public void withoutAutoplayTheEndLayoutWaitsOnReplay() {
        // Leaving touch mode lets views take focus as they would with a remote, and the window
        // focus call lets that focus land.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        prefs.edit().putBoolean("auto_play", false).commit();
        startEpisode(1);
        controller.windowFocusChanged(true);
        waitForState(Player.STATE_ENDED);
        // Longer than the 60 s countdown, so an autoplay would already have happened.
        idle(62_000);
        assertEquals(EPISODES[1], activity.movie.getContentId());
        assertTrue(binding().reloadImage.hasFocus());
        assertEquals(View.INVISIBLE, binding().nextProgress.getVisibility());

        // each button shows its word under it, inside the panel
        View panel = binding().endLayout;
        ImageView[] buttons = {binding().previousImage, binding().reloadImage, binding().nextImage};
        String[] words = {"Previous", "Replay", "Next"};
        for (int i = 0; i < 3; i++) {
            TextView word = Fx.word(buttons[i]);
            assertEquals(words[i], word.getText().toString());
            assertTrue(words[i], word.isShown() && word.getWidth() > 0 && word.getTop() >= buttons[i].getBottom()
                    && Fx.inWindow(panel).contains(Fx.inWindow(word)));
        }
        // LEFT and RIGHT move between the buttons, and the focused one is the bright one
        Fx.key(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(binding().previousImage.hasFocus());
        Fx.key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        Fx.key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(binding().nextImage.hasFocus());
        Fx.key(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(binding().reloadImage.hasFocus());
        // The focused button gets the first, brighter filter and the others get the grey one.
        assertEquals(new PorterDuffColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_ATOP), binding().reloadImage.getColorFilter());
        assertEquals(new PorterDuffColorFilter(0xFF666666, PorterDuff.Mode.SRC_ATOP), binding().nextImage.getColorFilter());
        // OK replays
        Fx.key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.GONE, binding().endLayout.getVisibility());
        assertEquals(0, player().getCurrentPosition(), 300);
    }

    @Test
    public void theCountdownStopsWithTheScreenAndRunsAgainOnItsReturn() {
        startEpisode(2);
        waitForState(Player.STATE_ENDED);
        idle(200);
        // leaving during the countdown: no next episode starts behind the screen
        controller.pause().stop();
        idle(62_000);
        assertEquals(EPISODES[2], activity.movie.getContentId());
        assertEquals(Player.STATE_IDLE, player().getPlaybackState());

        // back on the screen, the episode ends again and the countdown goes on to the next
        controller.restart().resume();
        // The wait covers playing the episode to its end again plus the full countdown.
        waitFor(() -> EPISODES[1].equals(activity.movie.getContentId()), 90_000);
    }

    /**
     * While this test is registered, exceptions that EventBus catches in any subscriber arrive
     * here as SubscriberExceptionEvent.
     */
    final List<Throwable> failures = new ArrayList<>();

    @Subscribe
    public void onFailure(SubscriberExceptionEvent event) {
        failures.add(event.throwable);
    }

    @Test
    public void aStickyStateFromEarlierPlaybackIsHandledAtStart() {
        // the state an earlier playback left is delivered as the screen registers
        EventBus.getDefault().postSticky(new PlaybackStateEvent(Player.STATE_ENDED));
        EventBus.getDefault().register(this);
        try {
            start(movie("m200-05", 0, 200, "720"));
            waitForState(Player.STATE_READY);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // An empty list shows that no subscriber threw while the sticky ENDED and the new
        // playback's states were handled.
        assertEquals(new ArrayList<Throwable>(), failures);
    }
}
