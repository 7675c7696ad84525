/*
 * CreationExtras that copies another set's entries when built, then accepts more through putExtra;
 * putting an existing key replaces its value.
 */
package app.viewmodel

import androidx.lifecycle.viewmodel.CreationExtras

class MutableCreationExtras(
    initialExtras: CreationExtras = CreationExtras.Empty
): CreationExtras() {

    init {
        map.putAll(initialExtras.map)
    }

    override fun <T : Any?> get(key: Key<T>): T? {
        return map[key] as T?
    }

    fun <T : Any?> putExtra(key: Key<T>, value: T) {
        map[key] = value
    }

}
