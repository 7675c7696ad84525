/*
 * Handles key-down presses on a top menu item by sending them, with the item's layout position, to
 * the adapter's keyListener. DPAD_UP on the feedback item is the exception: it is consumed there
 * and goes no further.
 */
package app.ui.listener

import android.view.KeyEvent
import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.heatvodultra.R

class MenuItemKeyListener(val label: String, val menu: MenuAdapter, val holder: BaseViewHolder): View.OnKeyListener {

    override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {

        // Key-up returns early, so each press is reported once, on key-down.
        if (event.action == KeyEvent.ACTION_UP) return false
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (label == menu.context.getString(R.string.feedback)) {
                return true
            }
        }
        menu.keyListener?.onItemKey(holder.layoutPosition,keyCode,event,view)
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            holder.itemView.isActivated = true
            menu.selectedPosition = holder.adapterPosition
        }
        // Only BACK is consumed; DPAD_UP and every other key still reach the default focus
        // movement.
        return keyCode == KeyEvent.KEYCODE_BACK
    }
}
