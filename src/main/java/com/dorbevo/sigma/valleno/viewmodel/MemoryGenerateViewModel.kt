/*
 * Mavericks view model over MemoryGenerateState whose repository is a MemoryGenerateApiHolder; it
 * adds no behaviour beyond holding that dependency.
 */
package com.dorbevo.sigma.valleno.viewmodel

import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.dorbevo.sigma.valleno.state.MemoryGenerateState
import app.shoes.net.MemoryGenerateApiHolder

class MemoryGenerateViewModel(
    state: MemoryGenerateState,
    val repository: MemoryGenerateApiHolder = MemoryGenerateApiHolder()
) : MavericksViewModel<MemoryGenerateState>(state) {

    companion object : MavericksViewModelFactory<MemoryGenerateViewModel, MemoryGenerateState> {
        override fun create(viewModelContext: ViewModelContext, state: MemoryGenerateState): MemoryGenerateViewModel {
            // The factory passes a new MemoryGenerateApiHolder explicitly, the same as the
            // constructor default, so each view model it creates gets its own.
            return MemoryGenerateViewModel(state, MemoryGenerateApiHolder())
        }
    }
}
