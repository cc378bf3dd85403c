package app.lambdas

import com.dorbevo.sigma.account.fragment.onboard.StepOneFragment

suspend fun GotoNextStepCoroutine(fragment: StepOneFragment) {
    // Emitting true on ageChannel is the signal to advance; this call never sends false.
    fragment.viewModelDelegate.value.ageChannel.emit(true)
}
