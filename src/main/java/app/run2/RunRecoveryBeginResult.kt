/*
 * A newly begun recovery context, with the operation ids it evicted.
 */
package app.run2

public data class RunRecoveryBeginResult(
    val context: RunRecoveryContext,
    val evictedOperationIds: List<String>,
)
