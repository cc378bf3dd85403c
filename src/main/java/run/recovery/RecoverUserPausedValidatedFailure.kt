/*
 * Always returns Blocked without reading or changing any state.
 */
package run.recovery

internal suspend fun recoverUserPausedValidatedFailure(): RunRecoveryState = RunRecoveryState.Blocked
