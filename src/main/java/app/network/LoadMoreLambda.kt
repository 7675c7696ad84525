/*
 * Wraps VodViewModel.loadMore in a suspend block so it can be launched as a coroutine; invoking it
 * only calls loadMore.
 */
package app.network

import kotlin.coroutines.Continuation

/** The browse screen's "load the next page" as a block for VodViewModel.launch: runs loadMore. */
class LoadMoreLambda(private val vm: VodViewModel, completion: Continuation<Unit>?) : suspend () -> Unit {
    override suspend fun invoke() {
        vm.loadMore()
    }
}
