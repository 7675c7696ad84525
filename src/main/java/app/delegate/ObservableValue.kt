/*
 * Backs a delegated property, reporting each write's old and new values to onChanged.
 */
package app.delegate

import kotlin.reflect.KProperty

abstract class ObservableValue<V>(var value: V) {

    operator fun getValue(thisRef: Any?, property: KProperty<*>): V {
        return value
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: V) {
        val oldValue = this.value
        this.value = value
        // Fires after the store, and even when the new value equals the old one.
        onChanged(oldValue, value, property)
    }

    abstract fun onChanged(
        oldValue: V,
        newValue: V,
        property: KProperty<*>
    )
}
