/*
 * Observes publish attempts keyed by publish transition id. beginAttempt registers an observation
 * and arms a timeout. abandon, terminate and terminate's wrappers complete the session's attempt
 * and drop the observation. Each completion is claimed as a TerminalClaim while the registry lock
 * is held, then delivered after the lock is released. Delivery cancels the timeout and emits a
 * page-result event, plus a flow-interrupted event when a reason is given. Where both locks are
 * held in this class, the registry lock is taken before the session's lock.
 */
package app.recovery2

import account.bind.MultiStateReducer
import app.run2.CompletedPublishAttempt
import app.run2.Dispatcher2
import app.run2.MetricKey
import app.run2.PublishAttemptHandle
import app.run2.PublishState
import app.run2.RunContext
import app.run2.RunEvent
import app.run2.RunFlowDispatcher
import app.run2.RunFlowRecoveryManager
import app.run2.RunObservabilityDispatcher
import app.run2.RunPublishSession
import app.run2.RunPublishTerminal
import java.util.UUID

/**
 * Process-scoped activity-publish outcome observer.
 *
 * It tracks publish attempts and emits funnel telemetry once an attempt
 * reaches its PublishState terminal.
 */
internal class PublishRegistry(
    private val settings: RunFlowRecoveryManager = RunFlowRecoveryManager.instance,
    val store: RunFlowDispatcher = RunFlowDispatcher(),
    private val logger: Dispatcher2 = RunObservabilityDispatcher.instance,
    private val clock: TimeSource = TimeSource.SYSTEM,
    private val factory: SnapshotProvider = EventContextFactory.INSTANCE,
    internal val idGenerator: (String) -> String = { "${it}_${UUID.randomUUID()}" },
    private val scheduler: Scheduler = RunTimerScheduler.INSTANCE,
    val timeoutMs: Long = 30_000L,
) {
    // Guards observations and every check-then-act on it across the separate phases of
    // beginAttempt.
    private val lock = Any()
    // Holds one entry per publish transition id. Every removal first checks that the stored
    // observation is the same instance, so a newer observation under the same key is never dropped
    // by a stale caller.
    private val observations: MutableMap<String, PublishObservation> = LinkedHashMap()

    /**
     * Begins a publish attempt and arms its per-session timeout. Returns the
     * already observed attempt when there is one, and null for a blank session
     * id, a rejected attempt or a timeout that cannot be armed.
     */
    fun beginAttempt(sessionId: String?, transitionId: String?): PublishAttemptHandle? {
        // A null or blank session id returns null before any lock is taken.
        val normalized = sessionId?.takeIf { it.isNotBlank() } ?: return null

        val tx = synchronized(lock) {
            // A rejected attempt returns null straight out of beginAttempt from inside the lock.
            val handle = settings.tryBeginPublish(normalized, transitionId) ?: return null
            // A repeated call for a transition that is already observed returns that attempt
            // without arming a second timeout.
            observations[handle.publishTransitionId]?.let { return it.attempt }

            val observation = PublishObservation(handle, clock.monotonicMillis())
            observations[handle.publishTransitionId] = observation
            PublishRegistration(handle, observation)
        }

        // The timer is armed outside the lock, so the observation is already visible and can be
        // completed before its handle exists. On firing, the timer terminates by publish
        // transition id, the key terminate looks up.
        val timeoutHandle = try {
            // A timed-out attempt is failed with REQUEST_TIMEOUT and reported as interrupted.
            scheduler.schedule2(timeoutMs) { terminate(tx.attempt.publishTransitionId, AbandonReason.TIMEOUT, MultiStateReducer(8)) }
        } catch (t: Throwable) {
            // Arming failed, so the observation is rolled back and the page released, but only if
            // the entry is still the one this call inserted.
            synchronized(lock) {
                val transitionId2 = tx.attempt.publishTransitionId
                if (observations[transitionId2] === tx.observation) {
                    observations.remove(transitionId2)
                    tx.attempt.context.releasePage(transitionId2)
                }
            }
            return null
        }

        // If a completion removed the observation while the timer was being armed, the handle is
        // not stored and is cancelled. Otherwise a stray timer could later terminate a newer
        // observation registered under the same id.
        val committed = synchronized(lock) {
            if (observations[tx.attempt.publishTransitionId] === tx.observation) {
                tx.observation.timeoutHandle = timeoutHandle; true
            } else false
        }

        if (!committed) timeoutHandle.cancel()

        // The attempt is returned even when the timer was cancelled because the attempt had
        // already completed.
        return tx.attempt
    }

    /** Cancels the current publish attempt of the session on behalf of the user. */
    fun abandon(sessionId: String?, transitionId: String?) {
        val normalized = sessionId?.takeIf { it.isNotBlank() } ?: return
        val completion = synchronized(lock) {
            // tryBeginPublish supplies the session's current attempt. Null means there is nothing
            // to cancel.
            val attempt = settings.tryBeginPublish(normalized, transitionId) ?: return
            val currentTransitionId = attempt.publishTransitionId
            val existing = observations[currentTransitionId]
            // Without an existing observation, a temporary one is made so telemetry has a start
            // time. Its E2E_MS is then close to zero.
            val observation = existing ?: PublishObservation(attempt, clock.monotonicMillis())
                .also { observations[currentTransitionId] = it }

            val session = attempt.context
            val completed = synchronized(session.lock) {
                // Cancels only while the page source is this transition and no page instance is
                // attached. Once attachPageInstance sets publishTransitionId, abandon does
                // nothing.
                if (session.pageSource == currentTransitionId && session.publishTransitionId == null) {
                    session.completeAttempt(
                        RunPublishTerminal(PublishState.CANCELLED, null, null, "PUBLISH_USER_CANCELLED"),
                    )
                } else {
                    null
                }
            }
            if (completed == null) {
                // Nothing was cancelled, so only the temporary observation made here is removed. A
                // pre-existing one stays so its timeout can still end it.
                if (existing == null && observations[currentTransitionId] === observation) {
                    observations.remove(currentTransitionId)
                }
                return
            }

            if (observations[completed.publishTransitionId] === observation) {
                observations.remove(completed.publishTransitionId)
            }

            TerminalClaim(observation, completed)
        }
        // Delivery runs outside the lock and always carries EXPLICIT_USER_ABANDON, so a
        // flow-interrupted event follows the page result.
        deliverClaim(completion, AbandonReason.EXPLICIT_USER_ABANDON)
    }

    /**
     * Completes the observed attempt of [sessionId] with [complete] and emits
     * its terminal events. Returns false when nothing was completed.
     */
    fun terminate(
        sessionId: String?,
        reason: AbandonReason?,
        complete: Function2<RunPublishSession, String, Any?>
    ): Boolean {
        // The id here is the observation key, meaning the publish transition id, despite the
        // parameter name.
        sessionId ?: return false

        val completion = synchronized(lock) {
            val observation = observations[sessionId] ?: return false

            val session = observation.attempt.context

            // The callback runs inside the registry lock. A null result leaves the observation in
            // place and returns false, and a non-null result of another type throws
            // ClassCastException.
            val completed = complete(session, sessionId) as CompletedPublishAttempt? ?: return false

            if (observations[completed.publishTransitionId] === observation) {
                observations.remove(completed.publishTransitionId)
            }

            TerminalClaim(observation, completed)
        }

        // Returns true only after delivery, which runs outside the lock.
        deliverClaim(completion, reason)
        return true
    }

    /**
     * Attaches the publish page to the observed attempt of [transitionId]: the attempt's page
     * instance id becomes the session's publishTransitionId, so a user abandon no longer cancels
     * it. Returns the page instance id, or null when no attempt of that transition waits for a page.
     */
    fun attachPageInstance(transitionId: String?): String? {
        transitionId ?: return null
        return synchronized(lock) {
            val session = observations[transitionId]?.attempt?.context ?: return null
            synchronized(session.lock) {
                // A second attach, or an attach for a transition that is no longer the page
                // source, returns null and changes nothing.
                if (session.pageSource != transitionId || session.publishTransitionId != null) return null
                // A null pageInstanceId returns null and leaves publishTransitionId unset.
                session.pageInstanceId?.also { session.publishTransitionId = it }
            }
        }
    }

    /** Fails the attached page instance whose editor could not be set up. */
    fun cancelPageInstance(transitionId: String?, pageInstanceId: String?): Boolean {
        pageInstanceId ?: return false
        // The reason is null, so only the page-result event is emitted, with FAILED mapped to
        // "technical_failed".
        return terminate(transitionId, null) { session, id ->
            session.completeIfCurrent(id, pageInstanceId, PublishState.FAILED, null, "EDITOR_INIT_FAILED")
        }
    }

    /** Completes the attached page instance as READY once its first content frame is drawn. */
    fun markFirstContentFrame(transitionId: String?, pageInstanceId: String?): Boolean =
        terminate(transitionId, null, PageReadyReporter(pageInstanceId, 0))

    // Each constant's three strings become INTERRUPT_TYPE, REASON_CODE and RECOVERY_MODE of the
    // flow-interrupted event.
    enum class AbandonReason(val type: String, val reasonCode: String, val recoveryMode: String) {
        EXPLICIT_USER_ABANDON("explicit_user_abandon", "EXPLICIT_USER_ABANDON", "manual_reclick"),
        TIMEOUT("client_error", "CLIENT_FLOW_INTERRUPTED", "manual_retry"),
    }

    private fun deliverClaim(completion: TerminalClaim, reason: AbandonReason?) {
        // Stops a pending timer after a non-timeout completion. When the timer itself triggered
        // this delivery, the call cancels the handle that already fired.
        completion.observation.timeoutHandle?.cancel()
        val ob = completion.observation
        val done = completion.completedAttempt
        val ctx = ob.attempt.context

        // For example, an abandon yields CANCELLED, giving "user_cancelled" with SUCCESS false.
        val outcome = when (done.terminal.pageState) {
            PublishState.READY -> "success"
            PublishState.FAILED -> "technical_failed"
            PublishState.CANCELLED -> "user_cancelled"
        }

        // E2E_MS is the lambda's argument minus startedAtMs, floored at zero. For example, a start
        // of 1000 and an argument of 4500 give 3500.
        emitTelemetry(RunEvent.PUBLISH_PAGE_RESULT, ctx) { elapsedMs ->
            val terminal = done.terminal
            mapOf(
                MetricKey.RESULT to outcome,
                MetricKey.SUCCESS to (terminal.pageState == PublishState.READY),
                MetricKey.EXTERNAL_RESULT_CODE to terminal.reasonCode,
                MetricKey.LOCAL_DIAGNOSTIC_CODE to terminal.reasonCode,
                MetricKey.REASON_CODE to terminal.reasonCode,
                MetricKey.E2E_MS to (elapsedMs - ob.startedAtMs).coerceAtLeast(0L),
            )
        }

        // Only abandon and the timeout pass a reason. The page-instance paths pass null and emit
        // just the page result.
        if (reason != null) emitTelemetry(RunEvent.FLOW_INTERRUPTED, ob.attempt.context) {
            mapOf(
                MetricKey.INTERRUPT_TYPE to reason.type,
                MetricKey.RECOVERY_MODE to reason.recoveryMode,
                MetricKey.REASON_CODE to reason.reasonCode,
            )
        }
    }

    private fun emitTelemetry(
        event: RunEvent,
        session: RunPublishSession,
        attributes: (Long) -> Map<MetricKey, Any?>,
    ) {
        val context = session.context
        // Events disabled in the context's config are dropped before any sequence number is
        // consumed.
        if (!context.config.isEnabledFor(event)) return

        val identity = when (context) {
            is RunContext.Active -> {
                // Each event of an active run takes the next sequence number of the session.
                val sequence = synchronized(session.lock) {
                    // remainingDeadline serves as the session's event counter, so 4 becomes 5 and
                    // the event carries 5. A null counter drops the event entirely.
                    val current = session.remainingDeadline
                    if (current != null) {
                        val next = current + 1L
                        session.remainingDeadline = next
                        next
                    } else {
                        null
                    }
                } ?: return

                val active = context.entry
                mapOf(
                    MetricKey.LAUNCH_MODE to "new_attempt",
                    MetricKey.ENTRY_INVOCATION_ID to active.entryInvocationId,
                    MetricKey.RUN_SESSION_ID to active.runSessionId,
                    MetricKey.ORIGIN_RUN_SESSION_ID to active.originRunSessionId,
                    MetricKey.ATTEMPT_TOKEN to active.attemptToken,
                    MetricKey.SESSION_SEQUENCE_NO to sequence,
                    MetricKey.ENTRY_SOURCE to active.entrySource.wireValue,
                    MetricKey.SCENE to active.scene.wireValue,
                    MetricKey.NOTE_ID to active.noteId,
                )
            }

            is RunContext.Recovery -> mapOf(
                MetricKey.LAUNCH_MODE to "active_run_restore",
                MetricKey.RECOVERY_OPERATION_ID to context.binding.recoveryOperationId,
                MetricKey.NOTE_ID to context.noteId,
            )
        }

        // Both clocks are read before the snapshot. The wall time is stamped into the metadata,
        // and the monotonic time is passed on separately.
        val clientTime = clock.epochMillis()
        val elapsed = clock.monotonicMillis()

        // If the metadata snapshot throws, the event is dropped silently.
        val metadata = try {
            factory.snapshot().withClientEventTimeMs(clientTime)
        } catch (t: Throwable) {
            return
        }

        // The attribute lambda is handed on unevaluated, together with the identity map and the
        // monotonic time.
        logger.dispatch(PageEventEmitter(this, event, metadata, context, identity, attributes, elapsed))
    }

    companion object {
        /**
         * The single shared registry is created on first access under synchronization, and
         * getInstance exposes it to Java callers.
         */
        @JvmField
        val instance: Lazy<PublishRegistry> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PublishRegistry() }

        @JvmStatic
        fun getInstance(): PublishRegistry = instance.value
    }

    // Pairs the handle with the exact observation inserted, so later phases can compare it by
    // identity.
    data class PublishRegistration(
        val attempt: PublishAttemptHandle,
        val observation: PublishObservation,
    )

    /** Carries the exclusive completion out of the lock so side effects run outside. */
    data class TerminalClaim(
        val observation: PublishObservation,
        val completedAttempt: CompletedPublishAttempt,
    )

    // It is a plain class with no equals override, so === and map identity checks distinguish two
    // observations of the same attempt.
    class PublishObservation(
        val attempt: PublishAttemptHandle,
        val startedAtMs: Long,
    ) {
        /**
         * Written under the lock in beginAttempt but read in deliverClaim outside it, hence
         * volatile.
         */
        @Volatile
        var timeoutHandle: Cancellable? = null
    }
}
