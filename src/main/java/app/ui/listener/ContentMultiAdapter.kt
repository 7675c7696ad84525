package app.ui.listener

import android.view.View
import app.handler.VodRightKeyListener
import app.tree.SectionHeader
import com.elmeren.traveler.entity.VodCategory

/**
 * Section headers and categories share one list, each drawn by the provider registered below.
 */
class ContentMultiAdapter(itemFocusListener: ItemFocusListener, keyEventListener: VodRightKeyListener) : m4.a_2<o4.b_2>(null) {

  init {
    H(SourceTypeAdapter(itemFocusListener, keyEventListener))
    H(VodCategoryProvider(itemFocusListener, keyEventListener))
  }

  interface ItemFocusListener {
    fun onItemFocusChange(v: View, hasFocus: Boolean, node: o4.b_2)
  }

  /**
   * SectionHeader maps to 0 and VodCategory to 1, which must match the providers' item types. Any
   * other node gets -1.
   */
  override fun G(i: Int, list: List<o4.b_2>): Int {
    val node: o4.b_2 = list[i]
    return when (node) {
      is SectionHeader -> {
        0
      }
      is VodCategory -> {
        1
      }
      else -> {
        -1
      }
    }
  }

}
