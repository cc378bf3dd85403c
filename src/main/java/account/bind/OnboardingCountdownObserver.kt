package account.bind

import com.dorbevo.sigma.account.viewmodel.OnboardingViewModel

class OnboardingCountdownObserver(
    private val viewModel: OnboardingViewModel
) {
    suspend fun invoke() {
        // Each target is passed as-is to updateTarget until the stream completes.
        viewModel.targetChannel.collect { target ->
            viewModel.updateTarget(target)
        }
    }
}
