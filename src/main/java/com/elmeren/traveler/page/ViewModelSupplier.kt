/*
 * Resolves VodViewModel through Koin from the activity's ViewModelStore, default creation extras
 * and Koin scope; typed as () -> Any?, it serves as VodActivity's lazy initializer, so resolution
 * waits for the first read.
 */
package com.elmeren.traveler.page

import androidx.activity.ComponentActivity
import app.network.VodViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.androidx.viewmodel.resolveViewModel

class ViewModelSupplier(private val activity: ComponentActivity) : () -> Any? {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): Any? {
        val viewModelStore = activity.viewModelStore
        val extras = activity.defaultViewModelCreationExtras
        val scope = activity.getKoinScope()
        val viewModelClass = VodViewModel::class
        return resolveViewModel(viewModelClass, viewModelStore, extras = extras, scope = scope)
    }
}
