package com.elmeren.traveler.page

import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.e0_2
import network.VodViewModel

class VodActivity_ProviderLazyHolder(private val activity: ComponentActivity) : () -> Any? {
    override fun invoke(): Any? {
        val viewModelStore = activity.f()
        val extras = activity.b()
        val scope = e0_2.F(activity)
        val viewModelClass = VodViewModel::class
        // Builds the VodViewModel from this activity's store and extras, only when the lazy holder
        // is first read.
        return e0_2.U(viewModelClass, viewModelStore, extras as s2.c_2, scope)
    }
}
