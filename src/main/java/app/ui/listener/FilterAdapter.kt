/*
 * Binds strings into the rows of a horizontal filter grid and tracks one selected row through the
 * row view's activated state. Each bound row gets a focus listener and an ItemKeyListener, which
 * forwards key-down events to this adapter's two optional listener fields. selectPosition records
 * the index and activates the row if it is on screen, and onBindViewHolder reapplies activation
 * from selectedPosition, so a row that scrolls back into view keeps its state.
 */
package app.ui.listener

import android.widget.TextView
import androidx.leanback.widget.HorizontalGridView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.heatvodultra.R
import app.callback.KeyEventHandler
import app.callback.KeyEventListener

class FilterAdapter(recyclerView: HorizontalGridView) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.filter_item, null) {
    var itemKeyListener: KeyEventListener? = null
    var keyListener: KeyEventHandler? = null

    @JvmField var selectedPosition = -1

    fun selectPosition(position: Int) {
        selectedPosition = position
        (recyclerView.findViewHolderForAdapterPosition(position) as BaseViewHolder?)?.itemView?.isActivated = true
    }

    fun clearSelection() {
        (recyclerView.findViewHolderForAdapterPosition(selectedPosition) as BaseViewHolder?)?.itemView?.isActivated = false
    }

    override fun convert(holder: BaseViewHolder, item: Any) {
        // Items must be strings; any other type throws ClassCastException here, before the row is
        // bound.
        item as String
        val filterName: TextView = holder.getView(R.id.filter_name)
        filterName.text = item

        holder.itemView.onFocusChangeListener = FocusListener(0, this@FilterAdapter, holder)
        holder.itemView.setOnKeyListener(ItemKeyListener(this, holder))
    }

    fun setOnItemKeyListener(key: KeyEventListener) {
        this.itemKeyListener = key
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.itemView.isActivated = selectedPosition == holder.layoutPosition
    }
}
