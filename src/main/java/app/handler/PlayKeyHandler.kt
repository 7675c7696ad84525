/*
 * Key listener for the playback menu items that acts on two keys: Back closes the controls and the
 * menu dialog, and D-pad up posts a task to the menu grid.
 */
package app.handler

import android.view.KeyEvent
import android.view.View
import app.binding.VideoPlayerBindingBase
import app.callback.KeyEventListener
import com.elmeren.traveler.page.PlayActivity

class PlayKeyHandler(private val activity: PlayActivity) : KeyEventListener {
    override fun onItemKey(index: Int, keyCode: Int, keyEvent: KeyEvent, view: View) {
        // Codes are Android KeyEvent values: 4 is Back and 19 is D-pad up; any other key does
        // nothing.
        if (keyCode != 4) {
            if (keyCode == 19) {
                (activity.binding as VideoPlayerBindingBase).menuGrid!!.post(PlayActivityRunnable(activity, 3))
            }
            return
        }
        activity.setControlsVisible(false)
        (activity.binding as VideoPlayerBindingBase).dialogMenuLayout!!.visibility = View.GONE
        (activity.binding as VideoPlayerBindingBase).playView!!.post(PlayActivityTaskRunnable(activity, 3))
    }
}
