/*
 * Shows one label_item view per string, writing the string into its label_name TextView. The
 * adapter starts with no data, so its list is set later through the base adapter.
 */
package app.ui.listener

import android.widget.TextView
import androidx.leanback.widget.HorizontalGridView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.heatvodultra.R

class LabelAdapter(labelHg: HorizontalGridView) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.label_item, null) {


    override fun convert(helper: BaseViewHolder, item: String) {
        helper.getView<TextView>(R.id.label_name).text = item
    }


}
