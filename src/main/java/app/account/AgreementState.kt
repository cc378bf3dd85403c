package app.account

/**
 * Whether the user has ticked the login agreement; sending a code waits for it.
 */
data class AgreementState(val agreed: Boolean)
