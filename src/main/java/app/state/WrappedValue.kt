/*
 * Concrete ValueHolder that passes its source up and adds no members.
 */
package app.state

class WrappedValue<T>(source: l8.a_2<T>) :
    ValueHolder<T>(source)
