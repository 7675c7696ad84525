/*
 * Drives the transport keys of the playback screen on a 24 s movie. Center and Enter toggle pause
 * and play and swap the icon to match. D-pad and media keys seek in 5 s steps, applied on key-up,
 * and the seek bar seeks when tracking stops. The bottom controls show on INFO, hide on BACK, and
 * hide by themselves after about five seconds.
 */
package play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import com.google.android.exoplayer2.Player;
import com.google.heatvodultra.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSeekBar;

/** Job 3: transport keys, seeking and the controls. */
@RunWith(RobolectricTestRunner.class)
public class TransportTest extends PlayTestBase {

    @Test
    public void keysPauseSeekAndShowTheControls() {
        start(movie("m200-03", 0, 200, "720"));
        waitForState(Player.STATE_READY);
        View view = binding().playView;

        press(view, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(player().getPlayWhenReady());
        assertEquals(View.VISIBLE, binding().playStateImage.getVisibility());
        assertEquals(R.drawable.play_icon, StateTest.icon(binding().pauseImage));
        press(view, KeyEvent.KEYCODE_ENTER);
        assertTrue(player().getPlayWhenReady());
        assertEquals(View.GONE, binding().playStateImage.getVisibility());

        // three steps right (at least 5 s each on a 24 s stream), the seek happens on key-up
        long from = player().getCurrentPosition();
        // Key-downs only move the target; the player stays where it is until the key-up.
        for (int i = 0; i < 3; i++) key(view, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(from, player().getCurrentPosition(), 300);
        key(view, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(from + 15_000, player().getCurrentPosition(), 300);
        press(view, KeyEvent.KEYCODE_MEDIA_REWIND);
        // One rewind press steps 5 s back: from + 15,000 becomes from + 10,000.
        assertEquals(from + 10_000, player().getCurrentPosition(), 300);
        // past the end it stops a second before it
        for (int i = 0; i < 5; i++) key(view, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        key(view, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        // Five forward steps would pass 24,000, so the seek stops at 24,000 − 1,000 = 23,000.
        assertEquals(23_000, player().getCurrentPosition(), 300);

        binding().seekBar.setProgress(4_000);
        ShadowSeekBar seekBar = org.robolectric.Shadows.shadowOf(binding().seekBar);
        // setProgress does not end a touch, so the stop-tracking callback is called directly to
        // make the seek happen.
        seekBar.getOnSeekBarChangeListener().onStopTrackingTouch(binding().seekBar);
        assertEquals(4_000, player().getCurrentPosition(), 300);

        idle(100);
        assertEquals(View.VISIBLE, binding().bottomRoot.getVisibility());
        // BACK is consumed while the controls show: it hides them instead of leaving.
        assertTrue(view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        idle(100);
        assertEquals(View.GONE, binding().bottomRoot.getVisibility());
        press(view, KeyEvent.KEYCODE_INFO);
        idle(100);
        assertEquals(View.VISIBLE, binding().bottomRoot.getVisibility());
        // After INFO, the controls and the name hide on their own a little over 5 s later.
        idle(5_100);
        assertEquals(View.GONE, binding().bottomRoot.getVisibility());
        assertEquals(View.GONE, binding().videoNameText.getVisibility());
    }
}
