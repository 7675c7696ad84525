/*
 * Base class keeping a read-only reference to an l8.a_2 source.
 */
package app.state

abstract class ValueHolder<T>(val value: l8.a_2<T>)
