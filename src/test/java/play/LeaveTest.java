/*
 * Leaves the playback screen in two ways and reads what was saved. A first back only shows a toast
 * and a second one finishes; the movie's history row then holds a position near 6 s and the 24 s
 * duration. An episode stopped after 4 s saves to its own row and posts one PlayProgressEvent.
 * This class collects that event through EventBus while it is registered around the episode run
 * only.
 */
package play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.repository.ContentRepository;
import com.elmeren.traveler.entity.History;
import com.elmeren.traveler.entity.HistoryEntityInfo;
import com.elmeren.traveler.page.PlayActivity;
import com.google.android.exoplayer2.Player;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 7: leaving saves progress (a movie's to history, an episode's to its row and the detail page); double back exits. */
@RunWith(RobolectricTestRunner.class)
public class LeaveTest extends PlayTestBase {
    /**
     * Filled by onProgress only while the test is registered, and the registration window keeps
     * the movie run's events out of it.
     */
    final List<PlayActivity.PlayProgressEvent> events = new ArrayList<>();

    @Subscribe
    public void onProgress(PlayActivity.PlayProgressEvent event) {
        events.add(event);
    }

    @Test
    public void leavingSavesProgressAndDoubleBackExits() {
        start(movie("m200-06", 0, 200, "720"));
        waitForState(Player.STATE_READY);
        idle(6_000);
        activity.onBackPressed();
        assertEquals("Double click to Exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Pausing and stopping the activity is what the history row is read after, and it leaves
        // the player idle.
        controller.pause().stop();
        History history = ContentRepository.Holder.instance.historyBox
                .query(HistoryEntityInfo.contentIdProperty.equal("m200-06")).build().findFirst();
        assertNotNull(history);
        assertEquals(6_000, history.getPosition(), 500);
        assertEquals(24_000, history.getDuration());
        assertEquals(Player.STATE_IDLE, player().getPlaybackState());

        EventBus.getDefault().register(this);
        try {
            startEpisode(0);
            waitForState(Player.STATE_READY);
            idle(4_000);
            controller.pause().stop();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(4_000, EpisodeTest.saved(EPISODES[0]).getPosition(), 500);
        // Exactly one event shows that stopping once posts once; a duplicate post would make the
        // count 2.
        assertEquals(1, events.size());
        assertEquals(Integer.valueOf(0), events.get(0).getEpisodeIndex());
        assertEquals(EPISODES[0], events.get(0).getMovieId());
    }
}
