package ext

import com.airbnb.mvrx.MavericksState
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.withState

/**
 * Hands the view model's current state to [block]; fragments call it from invalidate(), which
 * Mavericks runs on every state change.
 */
fun <VM : MavericksViewModel<S>, S : MavericksState, R> collectStateFlow(viewModel: VM, block: (S) -> R): R =
    withState(viewModel, block)
