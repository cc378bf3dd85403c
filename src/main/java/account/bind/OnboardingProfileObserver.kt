/*
 * Forwards each level from the view model's levelChannel to updateLevel, suspending until that
 * stream ends.
 */
package account.bind

import com.dorbevo.sigma.account.viewmodel.OnboardingViewModel

class OnboardingProfileObserver(
    private val viewModel: OnboardingViewModel
) {
    suspend fun invoke() {
        viewModel.levelChannel.collect { level ->
            viewModel.updateLevel(level)
        }
    }
}
