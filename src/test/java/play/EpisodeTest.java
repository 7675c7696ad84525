/*
 * Checks the episode buttons of the playback screen when it is started as a series. Next and the
 * previous key each save the position of the episode being left to its stored row, switch the
 * index and title, and load the new episode's stream and qualities. Replay seeks the same episode
 * back to the start and hides the end panel. EPISODES is newest first, so next from index 1 goes
 * to index 0, and previous from 0 returns to 1.
 */
package play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.KeyEvent;
import android.view.View;
import app.repository.ContentRepository;
import com.elmeren.traveler.entity.Episode;
import com.elmeren.traveler.entity.EpisodeEntityInfo;
import com.google.android.exoplayer2.Player;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 4: next, previous and replay of an episode, each saving progress and loading the new source. */
@RunWith(RobolectricTestRunner.class)
public class EpisodeTest extends PlayTestBase {

    /**
     * Reads one episode's stored progress row by content id, or null when none was saved;
     * LeaveTest uses it too.
     */
    static Episode saved(String contentId) {
        return ContentRepository.Holder.instance.episodeBox
                .query(EpisodeEntityInfo.contentIdProperty.equal(contentId)).build().findFirst();
    }

    @Test
    public void nextPreviousAndReplay() {
        startEpisode(1);
        waitForState(Player.STATE_READY);
        // Plays about three seconds so the saved position has a value to check, within 500 ms.
        idle(3_000);

        binding().nextImage.performClick();
        assertEquals(Integer.valueOf(0), activity.getEpisodeIndex());
        assertEquals(EPISODES[0], activity.movie.getContentId());
        assertEquals("Episode " + EPISODES[0], binding().videoNameText.getText().toString());
        Episode progress = saved(EPISODES[1]);
        assertNotNull(progress);
        assertEquals(3_000, progress.getPosition(), 500);
        waitFor(() -> playing().contains("/" + EPISODES[0] + "/"), 30_000);
        // the qualities offered are the new episode's
        assertEquals(EPISODES[0] + "-720", activity.resolutionMap.get(720).getString("id"));
        waitForState(Player.STATE_READY);
        idle(2_000);

        // the previous button's key-down of DPAD_CENTER steps back like its click
        binding().previousImage.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals(Integer.valueOf(1), activity.getEpisodeIndex());
        assertNotNull(saved(EPISODES[0]));
        waitFor(() -> playing().contains("/" + EPISODES[1] + "/"), 30_000);
        waitForState(Player.STATE_READY);

        idle(4_000);
        // Shows the end panel by hand so the replay click can be seen to hide it.
        binding().endLayout.setVisibility(View.VISIBLE);
        binding().reloadImage.performClick();
        // Replay seeks the same stream to zero rather than loading another one.
        assertEquals(0, player().getCurrentPosition(), 300);
        assertEquals(View.GONE, binding().endLayout.getVisibility());
    }
}
