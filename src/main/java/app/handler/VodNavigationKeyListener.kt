package app.handler

import android.view.KeyEvent
import android.view.View
import app.callback.KeyEventHandler
import com.elmeren.traveler.page.VodActivity

class VodNavigationKeyListener(private val activity: VodActivity) : KeyEventHandler {
    override fun onKey(position: Int, keyCode: Int, event: KeyEvent, view: View): Boolean {
        // Acts on key-down only. Key-up returns false so other handlers still receive it.
        if (event.action == KeyEvent.ACTION_UP) return false
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> { activity.mFilterYearRv.requestFocus(); return true }
            KeyEvent.KEYCODE_DPAD_DOWN -> { activity.mFilterSortRv.requestFocus(); return true }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                // Left moves focus only from the first item. The others fall through and return
                // false. With no fallback view, the key is still consumed.
                if (position == 0) {
                    (if (activity.hasPendingFilter) activity.mTvSearch
                    else activity.focusedView ?: return true).requestFocus()
                    return true
                }
            }
        }
        return false
    }
}
