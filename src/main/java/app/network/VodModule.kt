/*
 * Koin module with the repository singleton, a DbApiHolder built on it and the two view models;
 * get() fills each constructor argument from these registrations.
 */
package app.network

import app.repository.ContentRepository
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** The view models of the browse and search screens and the repository they read (Koin). */
val vodModule = module {
    single { ContentRepository.Holder.INSTANCE }
    single { DbApiHolder(get()) }
    viewModel { VodViewModel(get()) }
    viewModel { VodSearchViewModel(get()) }
}
