/*
 * Mavericks view model that holds the banner state and a tracker and exposes one reducer-style
 * setter. Its factory builds a new tracker for each view model and gives no initial state of its
 * own.
 */
package com.dorbevo.sigma.run.galdario.viewmodel

import banner.GaldaRioTracker
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.dorbevo.sigma.run.galdario.state.GaldaRioBannerState

class GaldaRioBannerViewModel(
    initialState: GaldaRioBannerState,
    val tracker: GaldaRioTracker = GaldaRioTracker()
) : MavericksViewModel<GaldaRioBannerState>(initialState) {

    /**
     * The reducer must return a GaldaRioBannerState: its Any? result is cast inside setState, and
     * any other value fails that cast.
     */
    fun updateState(reducer: (GaldaRioBannerState) -> Any?) = setState { reducer(this) as GaldaRioBannerState }

    companion object : MavericksViewModelFactory<GaldaRioBannerViewModel, GaldaRioBannerState> {
        override fun create(
            viewModelContext: ViewModelContext,
            state: GaldaRioBannerState
        ): GaldaRioBannerViewModel {
            return GaldaRioBannerViewModel(state, GaldaRioTracker())
        }

        override fun initialState(viewModelContext: ViewModelContext): GaldaRioBannerState? {
            // Returning null leaves the initial state to Mavericks' default handling; every state
            // field has a default, so a no-argument state can be built.
            return null
        }
    }
}
