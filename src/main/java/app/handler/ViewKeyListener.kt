/*
 * Handles the keys of one feedback control by posting EventBus events, not by changing views.
 * Consumed keys return true. Up falls into else and returns false, so the default focus search
 * moves the focus.
 */
package app.handler

import android.view.KeyEvent
import android.view.View
import app.feedback.FeedbackDismissEvent
import app.feedback.FeedbackSelectEvent
import org.greenrobot.eventbus.EventBus

/**
 * Kind 1, the feedback page's submit button: back closes the dialog, right switches to the FAQ page,
 * left and down are consumed (the button is the page's last, leftmost control); up goes back to the
 * options.
 */
class ViewKeyListener(val kind: Int) : View.OnKeyListener {
    override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action != KeyEvent.ACTION_DOWN) {
            // Of the key-up events, only BACK's is consumed, pairing with the down event that
            // already closed the dialog.
            return keyCode == KeyEvent.KEYCODE_BACK
        }
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> EventBus.getDefault().post(FeedbackDismissEvent())
            KeyEvent.KEYCODE_DPAD_RIGHT -> EventBus.getDefault().post(FeedbackSelectEvent(1))
            // Consumed with no action, so the focus stays on the button.
            KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_DOWN -> {}
            else -> return false
        }
        return true
    }
}
