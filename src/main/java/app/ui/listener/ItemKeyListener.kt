/*
 * Forwards key events from one filter row to its FilterAdapter. Key-up returns false. Any other
 * action passes the row's current position first to itemKeyListener and then to keyListener, whose
 * answer is the result.
 */
package app.ui.listener

import android.view.KeyEvent
import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ItemKeyListener(private val filterAdapter: FilterAdapter, private val holder: BaseViewHolder) : View.OnKeyListener {
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_UP) {
            return false
        }
        filterAdapter.itemKeyListener?.onItemKey(holder.layoutPosition, keyCode, event, v)
        return filterAdapter.keyListener?.onKey(holder.layoutPosition, keyCode, event, v) ?: false
    }
}
