/*
 * Acts only on the Back key (code 4): it hides the controls and the menu dialog, then queues a
 * PlayActivityRunnable with code 2 on the play view's message queue.
 */
package app.handler

import android.view.KeyEvent
import android.view.View
import app.binding.VideoPlayerBindingBase
import app.callback.KeyEventListener
import com.elmeren.traveler.page.PlayActivity

class PlayKeyListener(private val activity: PlayActivity) : KeyEventListener {
    override fun onItemKey(index: Int, keyCode: Int, keyEvent: KeyEvent, view: View) {
        if (keyCode == 4) {
            activity.setControlsVisible(false)
            (activity.binding as VideoPlayerBindingBase).dialogMenuLayout!!.setVisibility(View.GONE)
            (activity.binding as VideoPlayerBindingBase).playView!!.post(PlayActivityRunnable(activity, 2))
        }
    }
}
