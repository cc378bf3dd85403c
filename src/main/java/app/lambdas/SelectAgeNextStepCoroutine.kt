/*
 * Emits true on nextPageEvent only while the fragment is added, not detached or removing, and has
 * an activity.
 */
package app.lambdas

import com.dorbevo.sigma.account.fragment.onboard.SelectAgeFragment

suspend fun selectAgeNextStepCoroutine(fragment: SelectAgeFragment) {
    // Any exception while checking counts as unable to navigate.
    val canNavigate = try {
        fragment.isAdded && !fragment.isDetached && !fragment.isRemoving && fragment.activity != null
    } catch (e: Exception) {
        false
    }
    // 仅在导航上下文有效时发射 Action
    if (canNavigate) {
        try {
            // An IllegalStateException from emit is printed and swallowed.
            fragment.onboardingViewModel.nextPageEvent.emit(true)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }
}
