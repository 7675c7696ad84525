/*
 * Builds a two-level category tree and loads movie lists for a chosen category. Init reads all
 * categories on IO, groups them by sourceType in first-seen order, puts a "Newest" child before
 * each group's real categories, sorts the groups by sortId and publishes them. filterVod and
 * loadMore both need selectedCategory set first. filterVod resets page to 0 and also launches a
 * count job, while loadMore advances page and fetches that page.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import com.elmeren.traveler.common.AppConfig
import com.elmeren.traveler.entity.Movie
import com.elmeren.traveler.entity.VodCategory
import model.VodGroup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.tree.TreeNode
import ui.BaseViewModel

class VodViewModel(val mVodRepository: DbApiHolder) : BaseViewModel() {
    val vodCount = MutableLiveData<Pair<Long, VodCategory>>()
    val filteredVods = MutableLiveData<List<Movie>>()
    val categories = MutableLiveData<List<TreeNode>>()

    init {
        launch {
            val data = withContext(Dispatchers.IO) {
                mVodRepository.vodCategoryDao.getVodCategoryAll()
            }
            val classify = linkedMapOf<Int, MutableList<VodCategory>>()
            data.forEach {
                if (!classify.containsKey(it.sourceType)) {
                    // A null sourceType makes this !! throw inside the coroutine.
                    classify[it.sourceType!!] = mutableListOf()
                }
                classify[it.sourceType]!!.add(it)
            }
            val vodGroups = mutableListOf<VodGroup>()
            classify.forEach {
                val vodGroup = VodGroup()
                // Name, icon and sortId come from the group's first category; toString turns a
                // null into the text "null".
                vodGroup.sourceName = it.value[0].sourceName.toString()
                vodGroup.icon = it.value[0].icon.toString()
                vodGroup.sourceType = it.key
                vodGroup.sortId = it.value[0].sortId
                //Newest slot
                val vodCategory = VodCategory()
                vodCategory.name = "Newest"
                vodCategory.type = AppConfig.Provider.getInstance().status
                vodCategory.sourceType = it.key
                vodCategory.sourceName = it.value[0].sourceName
                vodGroup.children.add(vodCategory)
                //real category
                vodGroup.children.addAll(it.value)
                vodGroups.add(vodGroup)
            }
            val sortedVodGroups = vodGroups.toMutableList()
            if (sortedVodGroups.size > 1) {
                sortedVodGroups.sortBy { it.sortId }
            }
            categories.value = sortedVodGroups
        }
    }

    /**
     * Starts at -1, so a loadMore before any filterVod increments it to 0 and queries page 0.
     */
    var page = -1

    var selectedCategory: VodCategory? = null

    fun filterVod(filterStr: Array<String>) {
        launch {
            // Throws inside the coroutine if no category was selected beforehand.
            val vodCategory = selectedCategory!!
            val vods = withContext(Dispatchers.IO) {
                mVodRepository.movieDao.getFilterVod(vodCategory, filterStr)
            }
            page = 0
            filteredVods.postValue(vods.toMutableList())
        }
        // Launched alongside the filter query, not after it, so the two can finish in either
        // order.
        launch(VodCountLambda(this, filterStr, null))
    }

    fun loadMore() {
        launch {
            page += 1
            val vodCategory = selectedCategory!!
            // Captured before switching threads so the IO query uses this call's page number.
            val p = page
            val movies = withContext(Dispatchers.IO) {
                mVodRepository.movieDao.getByVodCategory(vodCategory, p)
            }
            // Replaces the list with only the fetched page rather than appending it.
            filteredVods.value = movies
        }
    }

}
