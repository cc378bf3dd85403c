/*
 * Immutable snapshot of onboarding progress, restored from stored JSON.
 */
package onboarding

data class OnboardingDraft(
    val pageIndex: Int = 0,
    val profileStep: ProfileStep = ProfileStep.GENDER,
    val nickName: String? = null,
    val genderType: Int? = null,
    val birthYear: Int? = null,
)
