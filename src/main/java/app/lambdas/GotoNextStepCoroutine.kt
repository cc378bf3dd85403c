package app.lambdas

import com.dorbevo.sigma.account.fragment.onboard.StepOneFragment
import kotlinx.coroutines.CoroutineScope

/** The next-step coroutine that ClickDispatcher launches after a valid nickname. */
class GotoNextStepCoroutine(
    private val fragment: StepOneFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Emitting true on nextPageEvent is the signal to advance; this call never sends false.
        fragment.onboardingViewModel.nextPageEvent.emit(true)
    }
}
