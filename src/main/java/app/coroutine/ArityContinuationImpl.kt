/*
 * Base for suspend lambdas whose arity is given per subclass, joining ContinuationImpl's context
 * handling with FunctionBase.
 */
package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

/**
 * Kotlin协程-形参个数就是function的总阶数的实现类
 */
internal abstract class ArityContinuationImpl(final override val arity: Int, completion: Continuation<Any?>?) :
    ContinuationImpl(completion), FunctionBase<Any?> {
    /**
     * A null completion marks an uninvoked lambda, which renders as a lambda signature.
     */
    final override fun toString(): String =
        if (completion == null) Reflection.renderLambdaToString(this) else super.toString()
}
