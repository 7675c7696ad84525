/*
 * A callable from nullable T to nullable V that is also a Source and can be flushed.
 */
package app.stream

interface Emitter<in T, out V>: Source<V>, (T?) -> V? {
    fun flush()
}
