/*
 * Sends each key-down on a second-menu item, with its layout position, to the adapter's
 * keyListener. Key-up passes through, and only BACK is consumed, so other keys keep their default
 * focus movement.
 */
package app.ui.listener

import android.view.KeyEvent
import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SubMenuKeyListener(val holder: BaseViewHolder, val adapter: SubMenuAdapter): View.OnKeyListener{

    override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {

        if (event.action == KeyEvent.ACTION_UP) return false
        adapter.keyListener?.onItemKey(holder.layoutPosition,keyCode,event,view)

        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_DOWN -> {
               if (adapter.getItem(holder.adapterPosition) == "设置") {

               }
            }
        }
        return keyCode == KeyEvent.KEYCODE_BACK
    }
}
