/*
 * Handles item clicks and right-key presses for the VOD page's lists. In mode 1, clicking a
 * VodGroup row toggles it: its children are spliced into or out of the adapter's flat data list
 * just below the row, the matching ranges are notified, and expanding also scrolls the category
 * list. In any other mode a click picks a kind: filterArgs[1] is updated, the view model is asked
 * to filter, and the row is recorded in kindAdapter and filterValues[1].
 */
package app.handler

import android.view.KeyEvent
import android.view.View
import androidx.leanback.widget.BaseGridView
import androidx.recyclerview.widget.RecyclerView
import app.ui.listener.ContentMultiAdapter
import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.elmeren.traveler.page.VodActivity
import com.elmeren.traveler.page.ViewPositionHelper
import model.VodGroup

/**
 * mode picks the click behaviour: 1 for the expandable category tree, any other value for the flat
 * kind list.
 */
class VodCategoryClickHandler(private val activity: VodActivity, private val mode: Int) :
    BaseGridView.OnKeyInterceptListener, OnItemClickListener {

    override fun onInterceptKeyEvent(event: KeyEvent): Boolean {
        // A non-up right press is consumed while mVodAdapter's data is empty, so nothing else acts on
        // it; every other key passes through.
        if (event.action != KeyEvent.ACTION_UP && event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (activity.mVodAdapter.data.isEmpty()) {
                return true
            }
        }
        return false
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (mode) {
            1 -> {
                // Both casts throw ClassCastException if the adapter is not a ContentMultiAdapter
                // or the row is not a BaseExpandNode; rows that are not VodGroup are ignored.
                val node: BaseExpandNode = (adapter as ContentMultiAdapter).data[position] as BaseExpandNode
                if (node is VodGroup) {
                    if (node.isExpanded) {
                        // Collapse the expanded category and remove its children from the list
                        val nodeAdapter = adapter as BaseNodeAdapter
                        // This reads the same row as node, so the inner checks repeat the outer
                        // ones.
                        val child = nodeAdapter.data[position]
                        if (child is BaseExpandNode) {
                            if (child.isExpanded) {
                                val parentChildCount = 0
                                // With parentChildCount fixed at 0, startPosition is just the
                                // clicked row.
                                val startPosition = position + parentChildCount
                                child.isExpanded = false
                                val collapsedChildren = child.childNode
                                val isEmpty = collapsedChildren == null || collapsedChildren.isEmpty()
                                val underlyingAdapter = nodeAdapter
                                if (isEmpty) {
                                    // A group with no children only has its own row redrawn.
                                    underlyingAdapter.notifyItemChanged(startPosition, null)
                                } else {
                                    // The children are leaves (categories): they are the flattened
                                    // list.
                                    val flattenedList = child.childNode!!
                                    val itemCount = flattenedList.size
                                    // Children are removed by value, and the removal is reported
                                    // as one block right below the row; e.g. a group at row 3 with
                                    // 4 children reports rows 4 to 7 removed.
                                    nodeAdapter.data.removeAll(flattenedList)
                                    underlyingAdapter.notifyItemChanged(startPosition, null)
                                    underlyingAdapter.notifyItemRangeRemoved(startPosition + 1, itemCount)
                                }
                            }
                        }
                    } else {
                        // Expand the category, insert its children and scroll it into view
                        val sectionAdapter = adapter as BaseNodeAdapter
                        val expandableNode = sectionAdapter.data[position]
                        if (expandableNode is BaseExpandNode) {
                            if (!expandableNode.isExpanded) {
                                val parentChildCount = 0
                                val startPosition = position + parentChildCount
                                expandableNode.isExpanded = true
                                val expandedChildren = expandableNode.childNode
                                val isEmpty = expandedChildren == null || expandedChildren.isEmpty()
                                val underlyingAdapter = sectionAdapter
                                if (isEmpty) {
                                    underlyingAdapter.notifyItemChanged(position + parentChildCount, null)
                                } else {
                                    val flattenedList = expandableNode.childNode!!
                                    val addedCount = flattenedList.size
                                    // Children go in right after the group, so later rows shift
                                    // down by the child count; a group at row 3 with 4 children
                                    // fills rows 4 to 7.
                                    sectionAdapter.data.addAll(position + 1, flattenedList)
                                    underlyingAdapter.notifyItemChanged(startPosition, null)
                                    underlyingAdapter.notifyItemRangeInserted(startPosition + 1, addedCount)
                                }
                            }
                        }
                        // The scroll runs on every expand click, by the x and y offsets
                        // ViewPositionHelper.computeOffsets returns for the clicked view.
                        val rvCategory = activity.mRvCategory
                        val relativePos = ViewPositionHelper.computeOffsets(rvCategory, view)
                        val recyclerView: RecyclerView = activity.mRvCategory
                        recyclerView.smoothScrollBy(relativePos[0], relativePos[1])
                    }
                }
            }
            else -> {
                val previousPosition = activity.kindAdapter.selectedPosition
                // Clicking the kind that is already selected does nothing, so no repeat filter
                // request is made.
                if (previousPosition != position) {
                    activity.kindAdapter.clearSelection()
                    // The cast requires kindAdapter's items to be Strings.
                    val selectedKind = activity.kindAdapter.getItem(position) as String
                    val params = activity.filterArgs
                    // Index 1 of filterArgs holds the kind, and filterValues[1] keeps its row
                    // so both stay in step.
                    params[1] = selectedKind
                    activity.viewModel.filterVod(params)
                    // The new position is stored only after the old selection is cleared and the
                    // filter request is sent.
                    activity.kindAdapter.selectedPosition = position
                    activity.filterValues[1] = position
                }
            }
        }
    }
}
