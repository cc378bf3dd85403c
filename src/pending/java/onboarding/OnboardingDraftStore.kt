package onboarding

class OnboardingDraftStore(
    private val draftFlow: () -> OnboardingDraft?
) {
    companion object {
        /**
         * lazy in the companion: built on first access and shared by every instance.
         */
        private val draftCache = lazy {
            CoroutineLoader(targetFlow = null)
        }
    }
}
