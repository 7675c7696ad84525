/*
 * Binds each FeedbackItem to a row with its JSON title and a checked or unchecked icon. On every
 * bind it attaches a FeedbackItemKeyListener and a ClickHandler built from this adapter, the item
 * and the holder. FeedbackItemKeyListener reads itemKeyListener on each key event, and
 * setOnItemKeyListener only assigns it.
 */
package app.feedback

import android.widget.ImageView
import app.callback.KeyEventListener
import app.service.ClickHandler
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.heatvodultra.R

class FeedbackAdapter : BaseQuickAdapter<FeedbackItem, BaseViewHolder>(R.layout.item_fragment_feedback, null) {
    var itemKeyListener: KeyEventListener? = null

    fun setOnItemKeyListener(ItemKeyListener: KeyEventListener?) {
        itemKeyListener = ItemKeyListener
    }

    override fun convert(holder: BaseViewHolder, item: FeedbackItem) {
        holder.setText(
            R.id.tv_item_fragment_feedback_title,
            item.item.getString("title")
            )
        (holder.getView<ImageView>(R.id.check_im)).setImageResource(
            if(item.checked)
                R.drawable.checked
            else
                R.drawable.unchecked
        )
        (holder.itemView.setOnKeyListener(FeedbackItemKeyListener(this@FeedbackAdapter, holder)))
        (holder.itemView.setOnClickListener(
            ClickHandler(this@FeedbackAdapter, item, holder, 1)
        ))
    }

}
