/*
 * A counterpart of ArityContinuationImpl for restricted suspension, so it always runs in
 * EmptyCoroutineContext.
 */
package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

/**
 * Kotlin协程-形参个数就是function的总阶数Lambda的实现类
 */
internal abstract class ArityLambdaImpl(completion: Continuation<Any?>?) :
    RestrictedContinuationImpl(completion), FunctionBase<Any?> {
    /**
     * Every subclass reports arity 2; the value is not a constructor argument.
     */
    final override val arity: Int = 2

    final override fun toString(): String =
        if (completion == null) Reflection.renderLambdaToString(this) else super.toString()
}
