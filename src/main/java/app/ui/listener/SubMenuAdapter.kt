/*
 * Binds the second menu row: each string becomes a SuperTextView label. Each bound item gets
 * SubMenuFocusListener and SubMenuKeyListener, which send focus and key-down events to
 * focusListener and keyListener. The settings entry takes a fixed 84pt width and an icon, while
 * every other entry sizes to its text. selectedPosition starts at -1, which matches no position.
 */
package app.ui.listener

import androidx.leanback.widget.HorizontalGridView
import app.callback.ItemFocusChangeListener
import app.callback.KeyEventListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.google.heatvodultra.R

class SubMenuAdapter(recyclerView: HorizontalGridView) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.sub_menu_item, null) {

    var focusListener : ItemFocusChangeListener? = null
    var keyListener : KeyEventListener? = null

    @JvmField
    var selectedPosition:Int = -1

    override fun convert(helper: BaseViewHolder, item: String) {
        var label = item
        val stv = helper.getView<SuperTextView>(R.id.sub_menu_name)
        // The same params object is set back after the size calls. setWidth and setHeight act
        // through the text view's own min and max sizes, not through these params.
        val layoutParams = stv.getLayoutParams()
        stv.text = label
        helper.itemView.setOnFocusChangeListener(SubMenuFocusListener(helper,this))
        helper.itemView.setOnKeyListener(SubMenuKeyListener(helper,this))
        // The settings entry shows an icon instead of its label
        if (label == "设置") {
            stv.text = ""
            stv.setDrawable(context.getDrawable(R.drawable.icon_sz))
            stv.setWidth(context.resources.getDimension(R.dimen.dimens_84pt).toInt())
            stv.setHeight(-1)
            stv.layoutParams = layoutParams
        } else {
            // A holder recycled from the settings entry drops its icon and fixed size.
            stv.setDrawable(null)
            // setWidth fixed min and max width to one value, so both bounds are reset here to let
            // the text size the view again.
            stv.minWidth = 0
            stv.maxWidth = Int.MAX_VALUE
            stv.minHeight = 0
            stv.maxHeight = Int.MAX_VALUE
        }
    }

    fun setOnItemFocusChangeListener(listener: ItemFocusChangeListener) {
        focusListener = listener
    }

    fun setOnItemKeyListener(listener: KeyEventListener) {
        keyListener = listener
    }
}
