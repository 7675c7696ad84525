/*
 * Binds each FAQ JSON object to a row showing its 1-based number, its question and its answer. On
 * every bind, the row also gets a FaqItemKeyListener holding the row's holder and this adapter, so
 * key handling can compare the row's current position with the adapter's data size.
 */
package app.feedback

import androidx.leanback.widget.VerticalGridView
import app.callback.KeyEventListener
import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.heatvodultra.R

class FaqAdapter(recyclerView: VerticalGridView) :
    BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_fragment_feedback_faq, null) {
    fun setOnItemKeyListener(listener: KeyEventListener?) {
    }

    override fun convert(holder: BaseViewHolder, item: JSONObject) {
        // The number is indexOf plus one, so the third entry shows 3. indexOf returns the first
        // equal entry, and an empty data list yields 0.
        holder.setText(
            R.id.tv_item_fragment_feedback_faq_id,
            ((if (data.isEmpty()) -1 else data.indexOf(item)) + 1).toString()
        )
        holder.setText(R.id.tv_item_fragment_feedback_faq_answer, item.getString("answer"))
        holder.setText(
            R.id.tv_item_fragment_feedback_faq_question,
            item.getString("question")
        )
        holder.itemView.setOnKeyListener(
            FaqItemKeyListener(
                holder,
                this@FaqAdapter
            )
        )
    }
}
