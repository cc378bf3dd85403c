/*
 * Records the handled occurrence, its claim outcome, and when it was handled in milliseconds.
 */
package app.sharekey

internal data class ShareKeyHandledRecord(
    val occurrenceId: String,
    val outcome: ClaimState,
    val handledAtMillis: Long
)
