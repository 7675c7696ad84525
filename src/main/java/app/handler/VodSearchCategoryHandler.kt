package app.handler

import com.elmeren.traveler.page.VodSearchActivity

class VodSearchCategoryHandler(private val activity: VodSearchActivity) : (List<*>) -> Unit {
    override fun invoke(categories: List<*>) {
        activity.mCategoryAdapter.setItems(categories, null)
        // Selects the first category only when the list is not empty.
        if (categories.isNotEmpty()) activity.mRvCategory.setSelectedPosition(0)
    }
}
