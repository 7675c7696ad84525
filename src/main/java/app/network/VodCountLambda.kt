/*
 * Reads the selected category, runs the count query on the IO dispatcher, and posts the count and
 * the category back as one pair.
 */
package app.network

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * Counts the selected category's movies under the filters (year, kind, sort) off the main thread
 * and posts the count with the category to vodCount.
 */
class VodCountLambda(private val vm: VodViewModel, private val filters: Array<String>, completion: Continuation<Unit>?) :
    suspend () -> Unit {
    override suspend fun invoke() {
        // A category must be selected before launch, or the !! throws.
        val vodCategory = vm.selectedCategory!!
        val count = withContext(Dispatchers.IO) {
            vm.mVodRepository.movieDao.getFilterVodCount(vodCategory, filters)
        }
        // postValue works from any thread, so observers get the result whichever dispatcher
        // resumed the block.
        vm.vodCount.postValue(Pair(count, vm.selectedCategory!!))
    }
}
