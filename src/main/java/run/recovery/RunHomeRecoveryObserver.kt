/*
 * Wraps the recover and auto-end commands so that each run of one sends a fixed sequence of log
 * events to the ProgressTracker. Each observe method logs ROUTE_INTAKE and then COMMAND_INTAKE,
 * reads the clock, and runs the supplied suspend block. It then calls recordOutcome, which logs
 * COMMAND_ACCEPTED or COMMAND_REJECTED and then COMMAND_COMPLETED with the elapsed time. Any
 * Throwable from the block, cancellation included, is logged as FAILED with COMMAND_FAILED and
 * then rethrown unchanged. Apart from the sink and the clock, no state is kept between calls.
 */
package run.recovery

import app.post.ProviderFactory
import app.recovery.CommandResult
import app.recovery.FailureReason
import app.recovery.ProgressTracker
import app.recovery.RecoverTrigger
import app.recovery.RunCommand
import app.recovery.RunEvent
import app.recovery.RunRecoveryLogEvent
import app.recovery.RunRecoveryRawIdentity
import kotlin.math.max

internal class RunHomeRecoveryObserver(
    private val sink: ProgressTracker,
) {
    /**
     * Each read builds a new ProviderFactory and casts its result to Long, so a non-Long value
     * fails with ClassCastException at the point of reading.
     */
    private val clock: () -> Long = { ProviderFactory(25).invoke() as Long }

    /**
     * Pairs the result with the reason that the recover path logs for each RunRecoveryState.
     */
    data class HomeRecoveryOutcome(
        val result: CommandResult,
        val reason: FailureReason,
    )

    suspend fun observe(
        accountId: String,
        trackId: String?,
        recover: suspend () -> RunRecoveryState,
    ): RunRecoveryState {
        val initialIdentity = RunRecoveryRawIdentity(
            accountIdentity = accountId,
            trackId = trackId,
        )
        logCommand(RunEvent.ROUTE_INTAKE, RecoverTrigger.HOME_USER_RECOVER, RunCommand.RECOVER, initialIdentity)
        logCommand(RunEvent.COMMAND_INTAKE, RecoverTrigger.HOME_USER_RECOVER, RunCommand.RECOVER, initialIdentity)
        /**
         * The start time is read after both intake events, so the logged duration covers only the
         * recover block.
         */
        val started = clock()
        val state = try {
            recover()
        } catch (error: Throwable) {
            recordOutcome(
                identity = initialIdentity,
                result = CommandResult.FAILED,
                reason = FailureReason.COMMAND_FAILED,
                durationMs = elapsedSince(started),
                trigger = RecoverTrigger.HOME_USER_RECOVER,
                command = RunCommand.RECOVER,
                error = error,
            )
            // The block's error has already been logged as FAILED, so the caller still receives it
            // unchanged.
            throw error
        }
        /**
         * The when is exhaustive over the sealed interface, so a new state does not compile until
         * it has a mapping. NoCandidate, IdentityMismatch and Blocked are REJECTED; the other
         * three are SUCCESS with reason NONE.
         */
        val outcome = when (state) {
            RunRecoveryState.NoCandidate -> HomeRecoveryOutcome(CommandResult.REJECTED, FailureReason.NO_CANDIDATE)
            // The trackId argument decides the reason: a null trackId reports ACCOUNT_MISMATCH,
            // and any non-null trackId reports TRACK_MISMATCH.
            RunRecoveryState.IdentityMismatch -> HomeRecoveryOutcome(
                CommandResult.REJECTED,
                if (trackId == null) FailureReason.ACCOUNT_MISMATCH else FailureReason.TRACK_MISMATCH,
            )
            RunRecoveryState.Blocked -> HomeRecoveryOutcome(CommandResult.REJECTED, FailureReason.DURABILITY_BLOCKED)
            is RunRecoveryState.Resumed -> HomeRecoveryOutcome(CommandResult.SUCCESS, FailureReason.NONE)
            RunRecoveryState.Terminal -> HomeRecoveryOutcome(CommandResult.SUCCESS, FailureReason.NONE)
            is RunRecoveryState.Paused -> HomeRecoveryOutcome(CommandResult.SUCCESS, FailureReason.NONE)
        }
        // A paused run is reported under the identity of its reservation.
        val identity = (state as? RunRecoveryState.Paused)
            ?.let { paused ->
                RunRecoveryRawIdentity(
                    accountIdentity = paused.reservation.accountIdentity,
                    trackId = paused.trackId,
                    clientSessionId = paused.reservation.clientSessionId,
                )
            }
            ?: initialIdentity
        /**
         * For a Paused state this identity includes the reservation's clientSessionId. Every other
         * state keeps the caller's account and track.
         */
        recordOutcome(
            identity = identity,
            result = outcome.result,
            reason = outcome.reason,
            durationMs = elapsedSince(started),
            trigger = RecoverTrigger.HOME_USER_RECOVER,
            command = RunCommand.RECOVER,
        )
        return state
    }

    suspend fun observeAutoEnd(
        accountId: String,
        trackId: String,
        autoEnd: suspend () -> RunAutoEndExecution,
    ): RunAutoEndExecution {
        // Auto-end has no state-dependent identity, so this single identity is used for intake,
        // outcome and failure logs alike.
        val identity = RunRecoveryRawIdentity(accountId, trackId)
        logCommand(RunEvent.ROUTE_INTAKE, RecoverTrigger.HOME_AUTO_END, RunCommand.AUTO_END, identity)
        logCommand(RunEvent.COMMAND_INTAKE, RecoverTrigger.HOME_AUTO_END, RunCommand.AUTO_END, identity)
        val started = clock()
        val execution = try {
            autoEnd()
        } catch (error: Throwable) {
            recordOutcome(
                identity = identity,
                result = CommandResult.FAILED,
                reason = FailureReason.COMMAND_FAILED,
                durationMs = elapsedSince(started),
                trigger = RecoverTrigger.HOME_AUTO_END,
                command = RunCommand.AUTO_END,
                error = error,
            )
            throw error
        }
        // The result comes from execution.completed, while the reason is passed through from the
        // execution whether or not it completed.
        recordOutcome(
            identity = identity,
            result = if (execution.completed) CommandResult.SUCCESS else CommandResult.REJECTED,
            reason = execution.reason,
            durationMs = elapsedSince(started),
            trigger = RecoverTrigger.HOME_AUTO_END,
            command = RunCommand.AUTO_END,
        )
        return execution
    }

    private fun recordOutcome(
        identity: RunRecoveryRawIdentity,
        result: CommandResult,
        reason: FailureReason,
        durationMs: Long,
        trigger: RecoverTrigger,
        command: RunCommand,
        error: Throwable? = null,
    ) {
        // Only SUCCESS logs COMMAND_ACCEPTED; both REJECTED and FAILED log COMMAND_REJECTED.
        // Either way COMMAND_COMPLETED follows.
        logCommand(
            event = if (result == CommandResult.SUCCESS) RunEvent.COMMAND_ACCEPTED else RunEvent.COMMAND_REJECTED,
            trigger = trigger,
            command = command,
            identity = identity,
            result = result,
            reason = reason,
            error = error,
        )
        // Only the completion event carries a duration; the accepted or rejected event before it
        // has none.
        logEvent(
            event = RunEvent.COMMAND_COMPLETED,
            trigger = trigger,
            command = command,
            identity = identity,
            result = result,
            reason = reason,
            durationMs = durationMs,
            error = error,
        )
    }

    /**
     * Intake and accepted or rejected events go through here, which passes a null duration. Result
     * defaults to null and reason to NONE for the intake calls.
     */
    private fun logCommand(
        event: RunEvent,
        trigger: RecoverTrigger,
        command: RunCommand,
        identity: RunRecoveryRawIdentity,
        result: CommandResult? = null,
        reason: FailureReason = FailureReason.NONE,
        error: Throwable? = null,
    ) = logEvent(event, trigger, command, identity, result, reason, durationMs = null, error = error)

    private fun logEvent(
        event: RunEvent,
        trigger: RecoverTrigger,
        command: RunCommand,
        identity: RunRecoveryRawIdentity,
        result: CommandResult?,
        reason: FailureReason,
        durationMs: Long?,
        error: Throwable?,
    ) {
        sink.emit(
            RunRecoveryLogEvent(
                milestone = event,
                entry = trigger,
                command = command,
                result = result,
                reason = reason,
                durationMillis = durationMs,
                failure = error,
                identity = identity,
            ),
        )
    }

    /**
     * Negative elapsed time is clamped to zero. For example, started 1000 and a later read of 990
     * gives max(0, -10) = 0.
     */
    private fun elapsedSince(started: Long): Long = max(0L, clock() - started)
}
