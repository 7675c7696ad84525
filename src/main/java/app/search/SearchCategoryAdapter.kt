/*
 * Shows each VodCategory as a CheckBox row labelled with its sourceName, with no focus targets or
 * key handling.
 */
package app.search

import android.view.KeyEvent
import android.view.View
import android.widget.CheckBox
import com.google.heatvodultra.R
import com.elmeren.traveler.entity.VodCategory
import ui.BaseMoviePresenter

class SearchCategoryAdapter(override val layoutId: Int = R.layout.item_search_category) :
    BaseMoviePresenter<VodCategory>() {
    override val focusIds: MutableList<Int>
        get() = mutableListOf()

    override fun bindView(itemView: View, item: VodCategory) {
        item.run {
            (itemView as CheckBox).apply {
                // A null sourceName gives an empty label rather than "null"; the checked state is
                // never set here.
                text = sourceName ?: ""
            }
        }
    }

    override fun onKeyEvent(view: View, event: KeyEvent): Boolean {
        return false
    }
}
