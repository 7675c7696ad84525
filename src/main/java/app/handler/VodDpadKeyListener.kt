package app.handler

import android.view.KeyEvent
import android.view.View
import app.callback.KeyEventHandler
import com.elmeren.traveler.page.VodActivity

class VodDpadKeyListener(private val activity: VodActivity) : KeyEventHandler {
    
    override fun onKey(position: Int, keyCode: Int, event: KeyEvent, view: View): Boolean {
        if (event.action == KeyEvent.ACTION_UP) {
            return false
        }
        
        // Up and down always move focus and consume the key.
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                activity.mTvFavorite.requestFocus()
                return true
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                activity.mFilterKindRv.requestFocus()
                return true
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                // Left is handled only on the first item. It goes to search while hasPendingFilter is
                // set, otherwise to focusedView; if that is null, the key is still consumed
                // and focus stays.
                if (position == 0) {
                    val targetView = if (activity.hasPendingFilter) {
                        activity.mTvSearch
                    } else {
                        activity.focusedView ?: return true
                    }
                    targetView.requestFocus()
                    return true
                }
                return false
            }
            else -> return false
        }
    }
}
