package onboarding

/**
 * The profile entered during onboarding, as the onboarding state holds it; copied field by field
 * when it moves into a new state.
 */
data class ProfileDraft(
    val id: String?,
    val gender: Int?,
    val nickname: String?,
    val avatar: String?,
    val agreed: Boolean,
    val height: Int?,
    val age: Int?,
)
