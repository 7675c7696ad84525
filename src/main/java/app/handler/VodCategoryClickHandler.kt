package app.handler

import android.view.KeyEvent
import android.view.View
import androidx.leanback.widget.BaseGridView
import androidx.recyclerview.widget.RecyclerView
import app.model.CategoryNode
import app.ui.listener.ContentMultiAdapter
import com.elmeren.traveler.page.VodActivity
import com.elmeren.traveler.page.ViewPositionHelper

/**
 * Serves the category list when mode is 1 and the filter-kind list for any other mode, both as key
 * handler and item-click handler.
 */
class VodCategoryClickHandler(private val activity: VodActivity, private val mode: Int) :
    BaseGridView.b_2, p4.e_2 {

    override fun d(event: KeyEvent): Boolean {
        // A non-up right press is consumed while mVodAdapter.e is empty, so nothing else acts on
        // it; every other key passes through.
        if (event.action != KeyEvent.ACTION_UP && event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (activity.mVodAdapter.e.isEmpty()) {
                return true
            }
        }
        return false
    }

    override fun c(adapter: m4.i_2<*, *>, view: View, position: Int) {
        when (mode) {
            1 -> {
                val node: o4.a_2 = (adapter as ContentMultiAdapter<*>).e[position] as o4.a_2
                if (node is CategoryNode) {
                    if (node.d()) {
                        // Collapse the expanded category and remove its children from the list
                        val nodeAdapter = adapter as m4.a_2
                        val child = nodeAdapter.e[position]
                        if (child is o4.a_2) {
                            if (child.d()) {
                                // parentChildCount is always 0 here, so startPosition equals the
                                // clicked position.
                                val parentChildCount = 0
                                val startPosition = position + parentChildCount
                                // The expanded flag is cleared before the children are read and
                                // removed, so a second click takes the expand branch.
                                child.f(false)
                                val collapsedChildren = child.a()
                                val isEmpty = collapsedChildren == null || collapsedChildren.isEmpty()
                                val underlyingAdapter = nodeAdapter.a
                                if (isEmpty) {
                                    underlyingAdapter.d(startPosition, 1, null)
                                } else {
                                    val flattenedList = m4.a_2.I(child.a()!!, null)
                                    val itemCount = flattenedList.size
                                    // Children are removed from e by equality before the adapter
                                    // calls, and itemCount rows after startPosition are reported;
                                    // e.g. 3 children at row 4 cover rows 5 to 7.
                                    nodeAdapter.e.removeAll(flattenedList)
                                    underlyingAdapter.d(startPosition, 1, null)
                                    underlyingAdapter.f(startPosition + 1, itemCount)
                                }
                            }
                        }
                    } else {
                        // Expand the category, insert its children and scroll it into view
                        val sectionAdapter = adapter as m4.a_2
                        val expandableNode = sectionAdapter.e[position]
                        if (expandableNode is o4.a_2) {
                            if (!expandableNode.d()) {
                                val parentChildCount = 0
                                val startPosition = position + parentChildCount
                                expandableNode.f(true)
                                val expandedChildren = expandableNode.a()
                                val isEmpty = expandedChildren == null || expandedChildren.isEmpty()
                                val underlyingAdapter = sectionAdapter.a
                                if (isEmpty) {
                                    underlyingAdapter.d(position + parentChildCount, 1, null)
                                } else {
                                    val flattenedList = m4.a_2.I(expandableNode.a()!!, null)
                                    val addedCount = flattenedList.size
                                    // Children go straight after the clicked row; e.g. position 4
                                    // with 3 children fills rows 5 to 7, and the addedCount from
                                    // startPosition + 1 matches them.
                                    sectionAdapter.e.addAll(position + 1, flattenedList)
                                    underlyingAdapter.d(startPosition, 1, null)
                                    underlyingAdapter.e(startPosition + 1, addedCount)
                                }
                            }
                        }
                        // This runs after every expand click, whether or not any children were
                        // inserted.
                        val rvCategory = activity.mRvCategory
                        val relativePos = ViewPositionHelper.getRelativePosition(rvCategory, view)
                        val recyclerView: RecyclerView = activity.mRvCategory
                        recyclerView.c0(relativePos[0], relativePos[1], false)
                    }
                }
            }
            else -> {
                val previousPosition = activity.kindAdapter.selectedPosition
                // Clicking the kind that is already selected does nothing, so the list is not
                // reloaded.
                if (previousPosition != position) {
                    activity.kindAdapter.clearSelection()
                    val selectedKind = activity.kindAdapter.x(position) as String
                    val params = activity.filterParams
                    // Index 1 of filterParams holds the kind, and filterIndexes[1] keeps its row
                    // so both stay in step.
                    params[1] = selectedKind
                    activity.getViewModel().loadVods(params)
                    activity.kindAdapter.selectedPosition = position
                    activity.filterIndexes[1] = position
                }
            }
        }
    }
}
