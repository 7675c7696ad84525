/*
 * Turns VodGroup and VodCategory nodes into one adapter list. The init block registers two
 * providers, and getItemType picks the provider for each node by returning its type key. Both
 * providers get the focus and key listeners passed to the constructor.
 */
package app.ui.listener

import android.view.View
import app.handler.VodRightKeyListener
import app.tree.TreeNode
import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import model.VodGroup
import com.elmeren.traveler.entity.VodCategory

class ContentMultiAdapter(itemFocusListener: ItemFocusListener, keyEventListener: VodRightKeyListener) : BaseNodeAdapter() {

  init {
    addNodeProvider(SourceTypeAdapter(itemFocusListener, keyEventListener))
    addNodeProvider(VodCategoryProvider(itemFocusListener, keyEventListener))
  }

  interface ItemFocusListener {
    fun onItemFocusChange(v: View, hasFocus: Boolean, node: TreeNode?)
  }

  /**
   * The keys must match each provider's itemViewType. VodCategoryProvider declares 1, so a
   * VodCategory at any position binds through it. A node of any other class gets -1.
   */
  override fun getItemType(data: List<BaseNode>, position: Int): Int {
    val node: BaseNode = data[position]
    return when (node) {
      is VodGroup -> {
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
