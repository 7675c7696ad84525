/*
 * Renders single characters as key rows, writing each Char into the row's TextView; key events
 * pass through unhandled.
 */
package app.search

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.google.heatvodultra.R
import ui.BaseMoviePresenter

class SearchKeyAdapter(override val layoutId: Int = R.layout.item_fragment_menu_search_key) :
    BaseMoviePresenter<Char>() {
    override val focusIds: MutableList<Int>
        get() = mutableListOf()

    override fun bindView(itemView: View, item: Char) {
        item.run {
            itemView.findViewById<TextView>(R.id.tv_item_fragment_menu_search_key).apply {
                // this@run is the Char item, since a plain this inside apply would be the
                // TextView.
                text = this@run.toString()
            }
        }
    }

    override fun onKeyEvent(view: View, event: KeyEvent): Boolean {
        return false
    }
}
