/*
 * Mavericks view model over MemoryGenerateState, built on the AgeSettingStore base and holding a
 * MemoryGenerateApiHolder as its repository; it declares no actions of its own.
 */
package com.dorbevo.sigma.valleno.viewmodel

import mvi.AgeSettingStore
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.dorbevo.sigma.valleno.state.MemoryGenerateState
import app.shoes.net.MemoryGenerateApiHolder

class MemoryPicUploadViewModel(
    initialState: MemoryGenerateState,
    val repository: MemoryGenerateApiHolder = MemoryGenerateApiHolder()
) : AgeSettingStore<MemoryGenerateState>(initialState) {


    companion object : MavericksViewModelFactory<MemoryPicUploadViewModel, MemoryGenerateState> {
        /**
         * Returning null lets Mavericks build the initial state itself, which works because every
         * MemoryGenerateState field has a default.
         */
        override fun initialState(viewModelContext: ViewModelContext): MemoryGenerateState? = null
        override fun create(viewModelContext: ViewModelContext, state: MemoryGenerateState): MemoryPicUploadViewModel {
            // Each created instance gets its own new holder rather than a shared one.
            return MemoryPicUploadViewModel(
                initialState = state,
                repository = MemoryGenerateApiHolder()
            )
        }
    }
}
