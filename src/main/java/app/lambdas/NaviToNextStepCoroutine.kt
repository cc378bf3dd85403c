/*
 * Waits three seconds, and if the fragment is still active, emits true on `nextPageEvent`. It then
 * pops the parent back stack if the fragment is still active. An IllegalStateException while
 * emitting ends it without popping.
 */
package app.lambdas

import com.dorbevo.sigma.account.fragment.onboard.StepThreeSelectResultFragment
import kotlinx.coroutines.delay

suspend fun NaviToNextStepCoroutine(fragment: StepThreeSelectResultFragment) {
    delay(3000)
    if (!fragment.isFragmentActive(fragment)) return
    try {
        val viewModel = fragment.onboardingViewModel
        viewModel.nextPageEvent.emit(true)
    } catch (e: IllegalStateException) {
        e.printStackTrace()
        return
    }

    try {
        if (fragment.isFragmentActive(fragment)) {
            fragment.parentFragmentManager.popBackStack()
        }
    } catch (e: IllegalStateException) {
        e.printStackTrace()
    }
}
