/*
 * Puts a row of the category tree into selection, then gives the tree the focus.
 */
package app.handler

import com.elmeren.traveler.page.VodActivity

/**
 * Posted once the category tree is filled: selects and focuses the row at [position] (1, the first
 * group's "Newest" row), whose focus loads its list.
 */
class SelectRunnable(private val activity: VodActivity, private val position: Int) : Runnable {
    override fun run() {
        // Selecting first means the focus request lands on this row, not on the row that last had
        // the focus.
        activity.mRvCategory.setSelectedPosition(position)
        activity.mRvCategory.requestFocus()
    }
}
