package app.handler

import android.view.KeyEvent
import android.view.View
import app.callback.KeyEventHandler
import com.elmeren.traveler.page.VodActivity

class VodRightKeyListener(private val activity: VodActivity) : KeyEventHandler {
    
    override fun onKey(position: Int, keyCode: Int, event: KeyEvent, view: View): Boolean {
        if (event.action == KeyEvent.ACTION_UP) {
            return false
        }
        
        // Clearing hasPendingFilter makes a later left press return to the filter view rather than
        // to search.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            activity.hasPendingFilter = false
            activity.mRvVod.requestFocus()
            return true
        }
        
        return false
    }
}
