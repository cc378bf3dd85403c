/*
 * Always returns IdentityMismatch without reading or changing any state.
 */
package run.recovery

internal suspend fun recoverUserPausedValidatedAbort(): RunRecoveryState = RunRecoveryState.IdentityMismatch
