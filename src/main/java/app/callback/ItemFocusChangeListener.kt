/*
 * The callback an adapter uses to report each item's focus change to the screen that holds it.
 */
package app.callback

import android.view.View

/**
 * Told when an adapter's item gains or loses the focus: the item view, its position and whether
 * it has the focus now.
 */
interface ItemFocusChangeListener {
    fun onItemFocusChange(view: View, position: Int, hasFocus: Boolean)
}
