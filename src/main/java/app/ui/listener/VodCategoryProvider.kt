/*
 * Renders VodCategory nodes for ContentMultiAdapter. It writes the name into tv_item_vod_category
 * and attaches a FocusListener and CategoryKeyListener, built with this provider, to each bound
 * view.
 */
package app.ui.listener

import app.callback.KeyEventHandler
import app.handler.VodRightKeyListener
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.heatvodultra.R
import com.elmeren.traveler.entity.VodCategory
import java.util.Locale

class VodCategoryProvider(@JvmField val focusListener: ContentMultiAdapter.ItemFocusListener, keyListener: VodRightKeyListener) : BaseNodeProvider() {

  /**
   * The VodRightKeyListener from the constructor is kept under its KeyEventHandler type.
   */
  @JvmField val keyListener: KeyEventHandler = keyListener
  /**
   * Must equal the type ContentMultiAdapter.getItemType returns for VodCategory.
   */
  val itemType: Int = 1
  val layoutRes: Int = R.layout.item_vod_category

  override fun convert(helper: BaseViewHolder, item: BaseNode) {
    val data = item as VodCategory
    // For sourceType 200, "ACTION movies" becomes "Action movies", and a null name stays null.
    // Names of any other type show unchanged.
    when (data.sourceType) {
      200 -> {
        // Capitalize only the first letter of the name
        val name = data.name?.lowercase(Locale.ROOT)?.replaceFirstChar {c ->
          val charAt = c.toString().uppercase(Locale.ROOT)
          charAt
        }
        helper.setText(R.id.tv_item_vod_category, name)
      }
      else -> {
        helper.setText(R.id.tv_item_vod_category, data.name)
      }
    }
    helper.itemView.setOnFocusChangeListener(FocusListener(1,this, item))
    helper.itemView.setOnKeyListener(CategoryKeyListener(this,helper))
  }

  override val itemViewType: Int get() {
    return itemType
  }

  override val layoutId: Int get() {
    return layoutRes
  }

}
