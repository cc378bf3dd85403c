/*
 * Copies a state object with one integer field replaced, and kind picks the state type. Kind 0
 * sets OnboardingState.pageIndex, kind 1 sets CommonConnectState.rvHeight, and any other kind sets
 * GarminConnectState.rvHeight.
 */
package account.bind

import com.dorbevo.sigma.account.state.OnboardingState
import com.dorbevo.sigma.connect.state.CommonConnectState
import com.dorbevo.sigma.connect.state.GarminConnectState

class IntStateUpdateMapper(
    private val value: Int,
    private val kind: Int
) : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? {
        return when (kind) {
            0 -> (it as OnboardingState).copy(pageIndex = value)
            1 -> (it as CommonConnectState).copy(rvHeight = value)
            else -> (it as GarminConnectState).copy(rvHeight = value)
        }
    }
}
