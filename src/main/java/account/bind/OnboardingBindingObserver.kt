package account.bind

import com.dorbevo.sigma.account.viewmodel.OnboardingViewModel

class OnboardingBindingObserver(
    private val viewModel: OnboardingViewModel
) {
    suspend fun invoke() {
        // Suspends for as long as phaseChannel emits; each phase becomes the state's runningPhaseVo.
        viewModel.phaseChannel.collect { phase ->
            viewModel.dispatch { copy(runningPhaseVo = phase) }
        }
    }
}
