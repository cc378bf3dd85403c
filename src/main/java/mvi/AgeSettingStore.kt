package mvi

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MavericksState
import com.airbnb.mvrx.MavericksViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow

/**
 * Mavericks view model of the onboarding and connect screens: its state changes through [dispatch],
 * and [collect] runs a request flow into it, from the view model itself and from the classes that drive it.
 */
abstract class AgeSettingStore<S : MavericksState>(initialState: S) : MavericksViewModel<S>(initialState) {
    fun dispatch(reducer: S.() -> S) {
        setState(reducer)
    }

    fun <T> collect(flow: Flow<T>, reducer: S.(Async<T>) -> S): Job = flow.execute(reducer = reducer)
}
