package connect.samsung.auth

import com.dorbevo.sigma.connect.samsung.ui.SamsungHealthAuthorizationState
import com.dorbevo.sigma.connect.samsung.ui.SamsungHealthAuthorizationViewModel

/**
 * Clears the authorization event that the page has just handled (the one whose id is [handledId]),
 * so that [viewModel]'s state no longer carries it; a newer event that arrived meanwhile stays.
 */
class ClearStateAction(
    private val handledId: Long,
    private val viewModel: SamsungHealthAuthorizationViewModel,
) : (SamsungHealthAuthorizationState) -> SamsungHealthAuthorizationState {
    override fun invoke(state: SamsungHealthAuthorizationState): SamsungHealthAuthorizationState =
        if (state.event?.id == handledId) state.copy(event = null) else state
}
