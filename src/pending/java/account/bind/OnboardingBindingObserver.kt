package account.bind

import com.sellafen.slytherin.biz_common.fragment.collection.IndexedCallback
import com.dorbevo.sigma.account.viewmodel.OnboardingViewModel

class OnboardingBindingObserver(
    private val viewModel: OnboardingViewModel
) {
    suspend fun invoke() {
        // Suspends for as long as phaseChannel emits; each phase is paired with 5.
        viewModel.phaseChannel.collect { phase ->
            viewModel.updatePlan(IndexedCallback(phase, 5))
        }
    }
}
