/*
 * On focus, clears the item's activated mark. Every focus gain or loss is then reported to the
 * adapter's focusListener with the item's adapter position.
 */
package app.ui.listener

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SubMenuFocusListener(val holder : BaseViewHolder,val adapter: SubMenuAdapter) : View.OnFocusChangeListener{


    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            holder.itemView.isActivated = false
        }
        adapter.focusListener?.onItemFocusChange(view,holder.adapterPosition,hasFocus)
    }
}
