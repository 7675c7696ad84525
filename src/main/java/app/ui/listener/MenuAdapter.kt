/*
 * Binds the top menu row: each string becomes a SuperTextView label with an icon chosen by its
 * position. Every bound item gets a focus listener and a MenuItemKeyListener, which reach the
 * row's focusListener and keyListener through this adapter. MenuItemKeyListener writes
 * selectedPosition on DPAD_UP and marks that item activated. Icons are tied to positions 0 through
 * 6, so reordering the labels leaves each icon where it was.
 */
package app.ui.listener

import androidx.leanback.widget.HorizontalGridView
import app.callback.ItemFocusChangeListener
import app.callback.KeyEventListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.google.heatvodultra.R

class MenuAdapter(view: HorizontalGridView) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.menu_item, null) {
    @JvmField
    var focusListener : ItemFocusChangeListener? = null
    var keyListener : KeyEventListener? = null
    @JvmField
    var selectedPosition:Int = 0

    override fun convert(helper: BaseViewHolder, item: String) {

        val label = item
        val stv = helper.getView<SuperTextView>(R.id.menu_name)
        stv.text = label

        helper.itemView.setOnFocusChangeListener(ItemFocusListener(1,helper, this))
        helper.itemView.setOnKeyListener(MenuItemKeyListener(label,this,helper))

        // Icons follow adapterPosition, not the label text. A position past 6 gets no setDrawable
        // call here.
        when (helper.adapterPosition) {
            0 -> {
                stv.setDrawable(context.getDrawable(R.drawable.icon_xl))
            }
            1 -> {
                stv.setDrawable(context.getDrawable(R.drawable.icon_zm))
            }
            // Only the third icon gets an explicit size: 22pt wide by 21pt tall from the dimension
            // resources.
            2 -> {
                stv.setDrawable(context.getDrawable(R.drawable.icon_yg))
                stv.setDrawableWidth(context.resources.getDimension(R.dimen.dimens_22pt))
                stv.postInvalidate()
                stv.setDrawableHeight(context.resources.getDimension(R.dimen.dimens_21pt))
                stv.postInvalidate()
            }
            3 -> {
                stv.setDrawable(context.getDrawable(R.drawable.icon_bl))
            }
            4 -> {
                stv.setDrawable(context.getDrawable(R.drawable.icon_sd))
            }
            5 -> {
                stv.setDrawable(context.getDrawable(R.drawable.icon_jj))
            }
            6 -> {
                stv.setDrawable(context.getDrawable(R.drawable.auto_play))
            }
        }
    }

    fun setOnItemFocusChangeListener(listener: ItemFocusChangeListener) {
        focusListener = listener
    }

    fun setOnItemKeyListener(listener: KeyEventListener) {
        keyListener = listener
    }

}
