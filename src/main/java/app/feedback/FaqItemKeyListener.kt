/*
 * Handles D-pad and back keys on a FAQ row. Every key-up is consumed. Back closes the dialog, left
 * switches to the feedback page, and right is swallowed. Up on the first row and down on the last
 * are swallowed so focus cannot leave the list through its ends. Any other key-down returns false
 * for default handling.
 */
package app.feedback

import android.view.KeyEvent
import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.greenrobot.eventbus.EventBus

class FaqItemKeyListener(val holder: BaseViewHolder, val adapter: FaqAdapter) :
    View.OnKeyListener {
    override fun onKey(view: View, keyCode: Int, keyEvent: KeyEvent): Boolean {
        if (keyEvent.action == KeyEvent.ACTION_UP) {
            return true
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(FeedbackDismissEvent())
            return true
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // With 5 rows, layoutPosition 4 equals size - 1, so down is swallowed and focus stays
            // on the last row.
            if (holder.layoutPosition == adapter.data.size - 1) {
                return true
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (holder.layoutPosition == 0) {
                return true
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return true
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            EventBus.getDefault().post(FeedbackSelectEvent(0))
            return true
        }
        return false
    }
}
