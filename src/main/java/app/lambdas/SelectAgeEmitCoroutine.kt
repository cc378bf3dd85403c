/*
 * Emits true into the onboarding view model's nextPageEvent. run stays suspended for as long as
 * that emit suspends.
 */
package app.lambdas

import com.dorbevo.sigma.account.fragment.onboard.SelectAgeFragment

class SelectAgeEmitCoroutine(private val fragment: SelectAgeFragment) {
    suspend fun run() {
        fragment.onboardingViewModel.nextPageEvent.emit(true)
    }
}
