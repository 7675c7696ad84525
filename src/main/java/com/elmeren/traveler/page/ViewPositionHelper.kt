/*
 * Gives the scroll that centres a child: the child's centre minus the list's centre on each axis,
 * negative when the child lies left of or above centre.
 */
package com.elmeren.traveler.page

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Scroll offsets that bring a child of a list to the list's centre. */
object ViewPositionHelper {
    /** [dx, dy] from the list's centre to the centre of [view] (a child of [list]). */
    @JvmStatic
    fun computeOffsets(list: RecyclerView, view: View): IntArray {
        // Example: a 200-px-wide child at left 900 in a 1280-px list gives 900 + 100 - 640 = 360.
        val dx = view.left + view.width / 2 - list.width / 2
        val dy = view.top + view.height / 2 - list.height / 2
        return intArrayOf(dx, dy)
    }
}
