package play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import com.google.android.exoplayer2.Player;
import com.google.heatvodultra.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 2: the player's states drive the screen. */
@RunWith(RobolectricTestRunner.class)
public class StateTest extends PlayTestBase {

    static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void movieShowsLoadingThenTimesThenThePlayIconAtTheEnd() {
        start(movie("m200-02", 0, 200, "720"));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        waitForState(Player.STATE_READY);
        assertFalse(loading.isShowing());
        assertEquals("00:24", binding().totalTimeText.getText().toString());
        press(binding().playView, KeyEvent.KEYCODE_INFO);
        idle(3000);
        assertEquals(View.VISIBLE, binding().bottomRoot.getVisibility());
        assertTrue(binding().curTimeText.getText().toString().compareTo("00:02") >= 0);

        waitForState(Player.STATE_ENDED);
        idle(200);
        assertTrue(activity.ended);
        assertEquals(R.drawable.play_icon, icon(binding().pauseImage));
        assertEquals(View.VISIBLE, binding().playStateImage.getVisibility());
        assertEquals(View.GONE, binding().endLayout.getVisibility());
    }

    @Test
    public void episodeEndCountsDownToTheNextEpisode() {
        startEpisode(2);
        waitForState(Player.STATE_ENDED);
        idle(200);
        assertEquals(View.VISIBLE, binding().endLayout.getVisibility());
        assertEquals(View.VISIBLE, binding().nextImage.getVisibility());
        assertEquals(View.GONE, binding().previousImage.getVisibility());
        assertEquals(View.VISIBLE, binding().nextProgress.getVisibility());
        assertEquals(60, binding().nextProgress.getMax());

        idle(30_000);
        assertTrue(binding().nextProgress.getProgress() <= 31);
        assertEquals(EPISODES[2], activity.movie.getContentId());

        waitFor(() -> EPISODES[1].equals(activity.movie.getContentId()), 32_000);
        assertEquals(Integer.valueOf(1), activity.getEpisodeIndex());
        assertEquals(View.GONE, binding().endLayout.getVisibility());
        waitFor(() -> playing().contains("/" + EPISODES[1] + "/"), 30_000);
    }

    @Test
    public void withoutAutoplayTheEndLayoutWaitsOnReplay() {
        prefs.edit().putBoolean("auto_play", false).commit();
        startEpisode(1);
        waitForState(Player.STATE_ENDED);
        idle(62_000);
        assertEquals(EPISODES[1], activity.movie.getContentId());
        assertTrue(binding().reloadImage.hasFocus());
        assertEquals(View.INVISIBLE, binding().nextProgress.getVisibility());
    }
}
