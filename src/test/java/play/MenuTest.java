/*
 * Opens the settings menu of the playback screen and walks its entries: UP opens it for a movie,
 * with six entries, and MENU opens it for a series on a TV screen, with seven including autoplay.
 * Focusing an entry fills the submenu adapter, and clicking a choice marks it activated and sets
 * selectedPosition. Each choice is checked where it lands: player speed, view resize mode, track
 * selection languages, the autoplay preference, or a new stream URL asked of the server. The
 * helpers need the menu shown, and they wait 100 ms after each step so the adapters and views
 * catch up.
 */
package play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import app.player.PlayerManager;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 5: the settings menu lists each setting's choices with the current one marked and applies a choice. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest extends PlayTestBase {

    /** Focuses menu entry i and returns the choices the submenu then lists. */
    List<String> focusMenu(int i) {
        item(binding().menuGrid, i).requestFocus();
        idle(100);
        return activity.submenuAdapter.getData();
    }

    /**
     * Scrolls first because a RecyclerView has no view holder for a position it has not bound, and
     * the lookup would then return null.
     */
    static View item(RecyclerView grid, int position) {
        grid.scrollToPosition(position);
        idle(100);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks choice i and checks that it is the one marked. */
    void choose(int i) {
        item(binding().submenuGrid, i).performClick();
        idle(100);
        assertTrue(item(binding().submenuGrid, i).isActivated());
        assertEquals(i, activity.submenuAdapter.selectedPosition);
    }

    @Test
    public void choicesAreListedMarkedAndApplied() {
        start(movie("m200-04", 0, 200, "720"));
        waitForState(Player.STATE_READY);
        press(binding().playView, KeyEvent.KEYCODE_DPAD_UP);
        idle(200);
        assertEquals(View.VISIBLE, binding().dialogMenuLayout.getVisibility());
        assertEquals(Arrays.asList("Resolution", "Subtitle", "Track", "Ratio", "Speed", "Feedback"),
                activity.getMenuAdapter().getData());

        assertEquals(Arrays.asList("0.5X", "0.75X", "1.0X", "1.25X", "1.5X", "2.0X"), focusMenu(4));
        // 1.0X, the third speed, is marked before any choice is made.
        assertTrue(item(binding().submenuGrid, 2).isActivated());
        // Index 4 of the speed list is 1.5X.
        choose(4);
        assertEquals(1.5f, player().getPlaybackParameters().speed, 0.001f);

        assertEquals(5, focusMenu(3).size());
        choose(4);
        assertEquals(4, PlayerManager.get().playView.getResizeMode());

        // None is marked first, so subtitles start off; choosing es must also leave the text track
        // type enabled.
        assertEquals(Arrays.asList("None", "en", "es"), focusMenu(1));
        assertTrue(item(binding().submenuGrid, 0).isActivated());
        choose(2);
        assertEquals(Arrays.asList("es"), player().getTrackSelectionParameters().preferredTextLanguages);
        assertFalse(player().getTrackSelectionParameters().disabledTrackTypes.contains(C.TRACK_TYPE_TEXT));

        assertEquals(Arrays.asList("en", "de"), focusMenu(2));
        choose(1);
        assertEquals(Arrays.asList("de"), player().getTrackSelectionParameters().preferredAudioLanguages);

        // 720 is the current quality: High; Best asks the server for the 1080 video
        assertEquals(Arrays.asList("Best", "High", "Normal"), focusMenu(0));
        assertTrue(item(binding().submenuGrid, 1).isActivated());
        choose(0);
        waitFor(() -> playing().endsWith("manifest.mpd?v=1080"), 30_000);
        // The server's 1080 entry becomes the current play info, and the stored speed becomes
        // 6,000,000.
        assertEquals("m200-04-1080", activity.currentPlayInfo.getString("id"));
        assertEquals(6_000_000L, prefs.getLong("speed", 0));
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
    public void seriesChooseAutoplayAndSource700AsksForItsTracks() {
        startEpisode(1);
        waitForState(Player.STATE_READY);
        press(binding().playView, KeyEvent.KEYCODE_MENU);
        idle(200);
        assertEquals(7, activity.getMenuAdapter().getData().size());
        // The seventh entry, found only in the series menu, is autoplay; Off writes false to the
        // auto_play preference.
        assertEquals(Arrays.asList("On", "Off"), focusMenu(6));
        choose(1);
        assertFalse(prefs.getBoolean("auto_play", true));
        assertFalse(activity.getAutoPlay());
        // Feedback has no choices; a click on it opens a dialog fragment instead.
        assertTrue(focusMenu(5).isEmpty());
        item(binding().menuGrid, 5).performClick();
        idle(100);
        View panel = ((ViewGroup) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("mFeedbackDialogFragment")).requireView()).getChildAt(0);
        // on a TV screen the dialog's panel fits the screen
        assertTrue(panel.getWidth() > 960 / 2 && panel.getWidth() <= 960 && panel.getHeight() <= 540);
        // BACK on a menu entry closes the whole menu, not just the submenu.
        item(binding().menuGrid, 5).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(100);
        assertEquals(View.GONE, binding().dialogMenuLayout.getVisibility());

        // A source-700 movie reloads its stream on a subtitle or audio choice and carries both in
        // the query, so the later audio choice keeps subtitle=en.
        start(movie("m700-02", 0, 700, "720"));
        waitFor(() -> player().getCurrentMediaItem() != null, 30_000);
        press(binding().playView, KeyEvent.KEYCODE_DPAD_UP);
        idle(200);
        assertEquals(Arrays.asList("None", "en", "es"), focusMenu(1));
        choose(1);
        waitFor(() -> playing().contains("&subtitle=en"), 30_000);
        assertEquals(Arrays.asList("Auto", "en", "de"), focusMenu(2));
        choose(2);
        waitFor(() -> playing().contains("&audio=de&subtitle=en"), 30_000);
    }
}
