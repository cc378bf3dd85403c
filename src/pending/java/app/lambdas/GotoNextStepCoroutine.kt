package app.lambdas

import com.dorbevo.sigma.account.fragment.onboard.StepOneFragment

suspend fun GotoNextStepCoroutine(fragment: StepOneFragment) {
    // Emitting true on nextPageEvent is the signal to advance; this call never sends false.
    fragment.onboardingViewModel.nextPageEvent.emit(true)
}
