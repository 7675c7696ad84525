/*
 * Keeps exactly one source box checked in the filter row and reruns the search with that source.
 * The activity's checkBox field holds the last checked box for every listener of the row, and its
 * category field holds the chosen VodCategory.
 */
package app.click

import android.view.View
import android.widget.CheckBox
import androidx.leanback.widget.ItemBridgeAdapter
import com.elmeren.traveler.entity.VodCategory
import com.elmeren.traveler.page.VodSearchActivity

/**
 * Click of a source in the search screen's filter row (kind 1): the source's box becomes the one
 * checked, it becomes the search's source and the search runs again.
 */
class SwitchClickListener(
    private val kind: Int,
    private val activity: VodSearchActivity,
    private val holder: ItemBridgeAdapter.ViewHolder
) : View.OnClickListener {
    override fun onClick(v: View) {
        val box = holder.itemView as CheckBox
        // The check is by identity: clicking the box that is already checked skips the uncheck, so
        // the box stays checked and the search still reruns.
        if (activity.checkBox !== box) activity.checkBox?.isChecked = false
        box.isChecked = true
        activity.checkBox = box
        // Set before refreshSearch, so the rerun already has the new source.
        activity.category = holder.item as VodCategory
        activity.refreshSearch()
    }
}
