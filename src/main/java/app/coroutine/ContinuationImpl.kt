/*
 * A continuation base that keeps a coroutine context and releases its intercepted wrapper back to
 * the interceptor once the coroutine is finished with it.
 */
package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

/**
 * Kotlin协程-Continuation的实现类
 */
internal abstract class ContinuationImpl(
    completion: Continuation<Any?>?,
    private val contextc: CoroutineContext?
) : BaseContinuation(completion) {
    /**
     * Takes the completion's context. With a null completion the context stays null, and reading
     * context then throws.
     */
    constructor(completion: Continuation<Any?>?) : this(completion, completion?.context)

    override val context: CoroutineContext
        get() = contextc!!

    @Transient
    private var intercepted: Continuation<Any?>? = null

    /**
     * Skips the release when no wrapper was stored or the wrapper is this object, then stores
     * CompletedContinuation in the slot.
     */
    override fun releaseIntercepted() {
        val intercepted = intercepted
        if (intercepted != null && intercepted !== this) {
            // The !! requires an interceptor in the context whenever a foreign wrapper was stored.
            context[ContinuationInterceptor]!!.releaseInterceptedContinuation(intercepted)
        }
        this.intercepted = CompletedContinuation
    }
}
