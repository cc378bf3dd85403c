/*
 * Holds an account identity and command ids; serverNoActiveConfirmed defaults to true, and
 * coldRecoveryCommandId may be null.
 */
package run.recovery.store

data class RunRecoveryResetAuthorization(
    val accountIdentity: String,
    val serverNoActiveConfirmed: Boolean = true,
    val explicitStartCommandId: String,
    val coldRecoveryCommandId: String?,
)
