/*
 * Holds a draft supplier; the shared instance lazily binds to draftLoader's load.
 */
package onboarding

class OnboardingDraftStore(
    val draftProvider: () -> OnboardingDraft?
) {
    companion object {
        val instance by lazy {
            OnboardingDraftStore(draftLoader::load)
        }
    }
}
