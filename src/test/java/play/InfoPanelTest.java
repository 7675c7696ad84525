/*
 * Drives the hidden info panel of the playback screen with key 8. The screen counts quick presses,
 * and a three-second gap starts the count over. So nine presses, a pause and nine more leave the
 * panel closed, while the tenth press of an unbroken run opens it. The panel then lists the
 * movie's name, its source type, the server's quality entries and the player's video, audio and
 * text formats, and back closes only the panel.
 */
package play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import com.google.android.exoplayer2.Player;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 6: ten presses of 8 within three seconds list the source and the player's formats. */
@RunWith(RobolectricTestRunner.class)
public class InfoPanelTest extends PlayTestBase {

    /**
     * One full press: the screen gets both the key-down and the key-up of 8.
     */
    void eight() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_8));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_8));
    }

    @Test
    public void tenQuickEightsOpenTheInfoPanel() {
        start(movie("m200-05", 0, 200, "720"));
        waitForState(Player.STATE_READY);
        for (int i = 0; i < 9; i++) eight();
        assertEquals(View.GONE, binding().activityInfoLayout.getVisibility());
        idle(3_000);
        for (int i = 0; i < 9; i++) eight();
        assertEquals(View.GONE, binding().activityInfoLayout.getVisibility());
        eight();
        assertEquals(View.VISIBLE, binding().activityInfoLayout.getVisibility());

        List<Object> rows = activity.infoAdapter.unmodifiableList();
        assertEquals("Name:Title m200-05", rows.get(0));
        assertEquals("200", rows.get(1));
        assertTrue(rows.contains("id:m200-05-720, bandwidth:3000000, width:1280, height:720 isChoose:1, codec:avc1.64001f"));
        assertTrue(String.valueOf(rows), rows.stream().anyMatch(r -> r.toString().contains("video/avc avc1.64001f 1280 720")));
        assertTrue(String.valueOf(rows), rows.stream().anyMatch(r -> r.toString().contains("audio/mp4a-latm mp4a.40.2 de")));
        assertTrue(String.valueOf(rows), rows.stream().anyMatch(r -> r.toString().contains("text/vtt null en")));
        // Lets the list lay out so its rows exist as child views.
        idle(100);
        assertTrue(binding().activityInfoList.getChildCount() > 0);

        activity.onBackPressed();
        assertEquals(View.GONE, binding().activityInfoLayout.getVisibility());
        assertTrue(!activity.isFinishing());
    }
}
