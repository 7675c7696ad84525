/*
 * launch runs block in viewModelScope, which is cancelled on clear, through BaseViewModelLaunch.
 */
package ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {
    fun launch(block: suspend () -> Unit) {
        viewModelScope.launch {
            BaseViewModelLaunch(this@BaseViewModel,block)
        }
    }

}
