package mvi

import com.airbnb.mvrx.MavericksState
import com.airbnb.mvrx.MavericksViewModel

/**
 * Mavericks view model of the onboarding steps: its state changes through [dispatch], from the
 * view model itself and from the screens that drive it.
 */
abstract class AgeSettingStore<S : MavericksState>(initialState: S) : MavericksViewModel<S>(initialState) {
    fun dispatch(reducer: S.() -> S) {
        setState(reducer)
    }
}
