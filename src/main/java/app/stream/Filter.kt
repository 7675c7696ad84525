/*
 * Single-method predicate over nullable values, so it can be written as a Kotlin lambda.
 */
package app.stream

fun interface Filter<in T> {
    fun accept(t: T?): Boolean
}
