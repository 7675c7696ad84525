/*
 * A continuation base for restricted suspension, which may only run in EmptyCoroutineContext.
 */
package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Kotlin协程-Continuation的实现类
 */
internal abstract class RestrictedContinuationImpl(completion: Continuation<Any?>?) : BaseContinuation(completion) {
    /**
     * A completion with any other context is rejected at construction, while a null completion is
     * allowed.
     */
    init {
        require(completion == null || completion.context === EmptyCoroutineContext) {
            "Coroutines with restricted suspension must have EmptyCoroutineContext"
        }
    }

    final override val context: CoroutineContext
        get() = EmptyCoroutineContext
}
