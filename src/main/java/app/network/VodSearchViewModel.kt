/*
 * Loads every VOD category off the main thread and keeps the first category seen for each
 * sourceType. It publishes that list to categories with a synthetic "All" entry first, whose
 * sourceType is -1. The load starts once from init.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import com.elmeren.traveler.entity.VodCategory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ui.BaseViewModel

class VodSearchViewModel(val mVodRepository: DbApiHolder) : BaseViewModel() {
    val categories = MutableLiveData<List<VodCategory>>()

    init {
        launch {
            val data = withContext(Dispatchers.IO) {
                mVodRepository.vodCategoryDao.getVodCategoryAll()
            }

            // The linked map keeps insertion order, so the output follows the DAO's row order;
            // e.g. sourceTypes 3, 1, 3 give 3, 1.
            val distinct = linkedMapOf<Int, VodCategory>()
            data.forEach {
                if (!distinct.containsKey(it.sourceType)){
                    distinct.put(it.sourceType!!, it)
                }
            }
            val all = distinct.values.toMutableList()
            val vodCategory = VodCategory()
            vodCategory.sourceName = "All"
            vodCategory.sourceType = -1
            all.add(0, vodCategory)
            categories.value = all
        }
    }

}
