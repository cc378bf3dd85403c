package extensions

import com.airbnb.mvrx.MavericksState
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.withState

/**
 * Selects this view model's current state and hands it to [block]; called from a view's
 * invalidate(), so [block] runs again on each state change.
 */
fun <S : MavericksState> MavericksViewModel<S>.selectSubscribe(block: (S) -> Unit) =
    withState(this, block)
