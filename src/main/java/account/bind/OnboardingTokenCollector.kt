/*
 * For each emitted nickname, the collector stores it in the draft, saves the draft, and then
 * dispatches an update that copies it into OnboardingState through StateUpdateMapper kind 0.
 */
package account.bind

import com.dorbevo.sigma.account.state.OnboardingState
import com.dorbevo.sigma.account.viewmodel.OnboardingViewModel
import kotlinx.coroutines.flow.FlowCollector

class OnboardingTokenCollector(
    private val viewModel: OnboardingViewModel
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        val v = value
        viewModel.draft = viewModel.draft.copy(nickName = v)
        viewModel.saveDraft()
        viewModel.dispatch { StateUpdateMapper(v, 0)(this) as OnboardingState }
    }
}
