/*
 * Merges Emitter and Source into a single type, consuming T and producing V.
 */
package app.stream

interface Channel<in T, out V>: Emitter<T, V>, Source<V>
