/*
 * Presents strings as text rows, where an embedded marker sets the row's highlight and is removed
 * from the shown text.
 */
package app.search

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.google.heatvodultra.R
import ui.BaseMoviePresenter

class PlayInfoAdapter(
    override val layoutId: Int = R.layout.item_play_info
) : BaseMoviePresenter<String>() {
    override val focusIds: MutableList<Int>
        get() = mutableListOf()

    override fun bindView(itemView: View, item: String) {
        item.run {
            // the selection marker is hidden from the text and shown as a highlight
            (itemView as TextView).text =
                this.replace("isChoose:1", "").replace("isChoose:0", "")
            // Checks the unstripped item, so "fooisChoose:1" shows "foo" on white_40per, while an
            // item without a marker stays transparent.
            itemView.setBackgroundColor(
                context.getColor(
                    if (item.contains("isChoose:1")) R.color.white_40per else R.color.transparent
                )
            )
        }
    }

    /**
     * Key events pass through unconsumed.
     */
    override fun onKeyEvent(view: View, event: KeyEvent): Boolean {
        return false
    }
}
