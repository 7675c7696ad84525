/*
 * Pairs a ViewModel class with a function that builds it from CreationExtras; factories pick an
 * initializer by viewModelClass.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.`z_2$d`
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelInitializer<T: ViewModel>(
    val viewModelClass: Class<T>
){
    @Suppress("UNCHECKED_CAST")
    val initializer: (extras: CreationExtras) -> T = `z_2$d`.j as (extras: CreationExtras) -> T
}
