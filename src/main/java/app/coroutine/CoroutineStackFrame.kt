/*
 * Lets a coroutine frame expose its caller, forming a chain that null ends.
 */
package app.coroutine

/**
 * Kotlin协程-堆栈框架的实现类
 */
internal interface CoroutineStackFrame {
    public val callerFrame: CoroutineStackFrame?
}
