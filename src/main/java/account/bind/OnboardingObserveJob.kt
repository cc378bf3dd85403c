/*
 * Forwards each gender channel value to updateSelectedOption in arrival order, suspending while it
 * collects.
 */
package account.bind

import com.dorbevo.sigma.account.viewmodel.OnboardingViewModel

class OnboardingObserveJob(
    private val viewModel: OnboardingViewModel
) {
    suspend fun observe() {
        viewModel.genderChannel.collect { viewModel.updateSelectedOption(it) }
    }
}
