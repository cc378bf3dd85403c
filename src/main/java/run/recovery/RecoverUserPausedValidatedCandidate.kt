/*
 * Always returns NoCandidate without reading or changing any state.
 */
package run.recovery

internal suspend fun recoverUserPausedValidatedCandidate(): RunRecoveryState = RunRecoveryState.NoCandidate
