/*
 * Acts only when three things hold: it was built with type 2, the event is a key-down, and the key
 * is DPAD_CENTER. It then calls playNextEpisode and consumes the key.
 */
package base

import android.view.KeyEvent
import android.view.View
import com.elmeren.traveler.page.PlayActivity

/**
 * Key listener of the end layout; type 2 (the previous button): the key-down of DPAD_CENTER plays
 * the following episode, as a click does. Other keys pass through.
 */
class KeyActionListener(private val type: Int, private val activity: PlayActivity) : View.OnKeyListener {
    override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        if (type != 2 || event.action == KeyEvent.ACTION_UP || keyCode != KeyEvent.KEYCODE_DPAD_CENTER) {
            return false
        }
        activity.playNextEpisode()
        return true
    }
}
