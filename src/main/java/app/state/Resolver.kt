/*
 * Contract for turning a WrappedValue of any type into an untyped result.
 */
package app.state

interface Resolver {
    fun resolve(wrappedValue: WrappedValue<*>): Any?
}
