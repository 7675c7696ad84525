/*
 * Fills the category adapter whenever the category list changes and selects the first row. It
 * skips the selection when the list is empty.
 */
package app.handler

import androidx.lifecycle.Observer
import com.elmeren.traveler.entity.VodCategory
import com.elmeren.traveler.page.VodSearchActivity

class VodSearchCategoryHandler(private val activity: VodSearchActivity) : Observer<List<VodCategory>> {
    override fun onChanged(categories: List<VodCategory>) {
        activity.mCategoryAdapter.setItems(categories, null)
        if (categories.isNotEmpty()) activity.mRvCategory.setSelectedPosition(0)
    }
}
