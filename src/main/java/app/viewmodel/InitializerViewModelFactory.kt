/*
 * ViewModel factory that builds instances from initializers matched by exact class equality.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

class InitializerViewModelFactory(
    private vararg val initializers: ViewModelInitializer<*>
): ViewModelProvider.Factory {
    /**
     * A subclass does not match its parent's initializer. If the last match returns something
     * other than a T, the safe cast gives null and the exception is thrown even when an earlier
     * match succeeded.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // Every matching initializer runs; the last one decides the result
        return initializers
            .filter { initializer -> initializer.viewModelClass == modelClass }
            .map { initializer -> initializer.initializer(extras) as? T }
            .lastOrNull()
            ?: throw IllegalArgumentException("No initializer set for given class ${modelClass.name}")
    }

}
