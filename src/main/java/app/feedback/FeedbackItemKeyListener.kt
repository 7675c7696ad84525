/*
 * Forwards every key event, down and up, to the adapter's itemKeyListener with the row position,
 * then handles key-downs. Back dismisses the dialog, right switches to the FAQ page, and left is
 * swallowed, as is up on the first row or down on the last. Key-ups and any other key-down return
 * false.
 */
package app.feedback

import android.view.KeyEvent
import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.greenrobot.eventbus.EventBus

class FeedbackItemKeyListener(
    val adapter: FeedbackAdapter,
    val holder: BaseViewHolder
) : View.OnKeyListener {
    override fun onKey(view: View, keyCode: Int, keyEvent: KeyEvent): Boolean {
        // Runs before the checks below, so the external listener also sees keys this method then
        // consumes.
        adapter.itemKeyListener?.onItemKey(holder.layoutPosition, keyCode, keyEvent, view)
        if (keyEvent.action == KeyEvent.ACTION_UP) {
            return false
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(FeedbackDismissEvent())
            return true
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            return true
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // Page 1 is the FAQ. The dialog then posts FeedbackItemForceEvent(1), which moves
            // focus into the FAQ list.
            EventBus.getDefault().post(FeedbackSelectEvent(1))
            return true
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (holder.layoutPosition == adapter.data.size - 1) {
                return true
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (holder.layoutPosition == 0) {
                return true
            }
        }
        return false
    }
}
