package mvi

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MavericksState
import com.airbnb.mvrx.MavericksViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow

/**
 * Mavericks view model of the onboarding and connect screens: its state changes through [dispatch],
 * and [collect] runs a request flow into it, from the view model itself and from the classes that drive it.
 * Reducers may be typed lambdas or the shared (Any?) function classes that return the new state; a dispatched block that
 * returns no state (such as ThirdPartyAuthHandler, which starts the grant request for the state's app) keeps the state.
 */
@Suppress("UNCHECKED_CAST")
abstract class AgeSettingStore<S : MavericksState>(initialState: S) : MavericksViewModel<S>(initialState) {
    fun dispatch(reducer: S.() -> Any?) {
        setState { (reducer() as? MavericksState ?: this) as S }
    }

    fun <T> collect(flow: Flow<T>, reducer: S.(Async<T>) -> Any?): Job = flow.execute { reducer(it) as S }
}
