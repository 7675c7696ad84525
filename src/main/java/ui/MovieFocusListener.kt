/*
 * Ties one card's look to its focus: the title's selected state, the description's visibility and
 * a 1.1x zoom over 300 ms all follow hasFocus.
 */
package ui

import android.view.View
import android.widget.TextView
import app.util.FocusAnimator
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Focus of a movie card (kind 0: the shared movie rows, 1: the browse grid; both alike): the focused
 * card zooms, its title scrolls and its description shows; losing the focus reverts all three.
 */
class MovieFocusListener(
    private val name: TextView,
    private val desc: TextView,
    private val holder: BaseViewHolder,
    private val kind: Int
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // A marquee TextView scrolls its text only while selected.
        name.isSelected = hasFocus
        desc.visibility = if (hasFocus) View.VISIBLE else View.GONE
        // Makes the shared FocusAnimator on first use and stores it, so later cards reuse one
        // instance.
        val animator = FocusAnimator.instance ?: FocusAnimator().also { FocusAnimator.instance = it }
        animator.scaleFocus(v, hasFocus, 1.1f, 1.1f, 300L)
    }
}
