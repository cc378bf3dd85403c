/*
 * Tracks run invocations, attempts, pending contexts, sequence counters and recovery bindings in
 * insertion-ordered maps keyed by id strings. An Attach event takes a matching pending context and
 * clears its attempt, closes its invocation and drops its sequence counter. A Detach event only
 * drops a recovery binding. Closing an invocation keeps a bounded history of closed entries, and
 * the companion maps an invocation's lifecycle to a creation result.
 */
package app.run2

import com.sellafen.slytherin.biz_common.fragment.collection.DefaultRouteKeyProvider

class RunInvocationRegistry(
    source: ConfigSnapshotSource
) {
    val source: ConfigSnapshotSource = source
    private val collector: RouteKeyProvider = DefaultRouteKeyProvider
    @JvmField val lock = Any()
    /**
     * Keyed by entry invocation id; closeInvocation evicts in this map's insertion order.
     */
    val invocations = linkedMapOf<String, InvocationContext>()
    val attemptsByToken = linkedMapOf<String, RunAttemptContext>()
    @JvmField val pendingContexts = linkedMapOf<String, RunActiveContext>()
    val sequences = linkedMapOf<String, Long>()
    val recoveryBindings = linkedMapOf<String, RunRecoveryContext>()
    val endConfirmations = linkedMapOf<String, RunEndConfirmation>()
    val records = linkedMapOf<String, RunPublishSession>()

    data class InvocationContext(val attempt: RunAttemptContext?, val lifecycle: Lifecycle2)
    enum class Lifecycle2 { PENDING, ACTIVE, CLOSED }

    fun handleEvent(event: AttachComponentAction) {
        when (event) {
            is AttachComponentAction.Attach -> {
                val active = event.context
                // The pending context is looked up by the origin session id but must also carry
                // the same runSessionId, otherwise the event is ignored and nothing is removed.
                val pending = pendingContexts[active.originRunSessionId]?.takeIf { it.runSessionId == active.runSessionId } ?: return
                pendingContexts.remove(active.originRunSessionId)
                attemptsByToken.remove(pending.attemptToken)
                closeInvocation(pending.entryInvocationId, pending.attemptToken)
                sequences.remove(pending.runSessionId)
            }
            is AttachComponentAction.Detach -> {
                recoveryBindings.remove(event.context.recoveryOperationId)
            }
        }
    }

    fun closeInvocation(entryInvocationId: String, attemptToken: String) {
        val current = invocations[entryInvocationId] ?: return
        // A stale attempt token leaves the invocation as it is.
        if (current.attempt?.attemptToken != attemptToken) return
        // Writing to an existing key keeps that key's original place in the linked map, so
        // "oldest" below means earliest inserted, not earliest closed.
        invocations[entryInvocationId] = InvocationContext(null, Lifecycle2.CLOSED)
        // Keep at most 64 closed invocations, dropping the oldest ones first.
        var closedCount = invocations.values.count { it.lifecycle == Lifecycle2.CLOSED }
        if (closedCount > 64) {
            val iterator = invocations.entries.iterator()
            // Example: with 66 closed entries, the first two closed ones in iteration order are
            // removed, and pending or active entries between them are skipped.
            while (iterator.hasNext() && closedCount > 64) {
                if (iterator.next().value.lifecycle == Lifecycle2.CLOSED) {
                    iterator.remove()
                    closedCount--
                }
            }
        }
    }

    fun nextSequence(key: String): Long {
        // getValue throws NoSuchElementException for a key that was never seeded; a stored 4
        // yields 5 and stores 5.
        val next = sequences.getValue(key) + 1L
        sequences[key] = next
        return next
    }

    fun newRecordId(record: RecordKind): String? {
        return try {
            // Any throwable from the provider yields null.
            collector.keyOf(record)
        } catch (_: Throwable) {
            null
        }
    }

    companion object {
        val flowModes = setOf("normal", "short_force", "recovery")
        val endModes = setOf("normal_end", "auto_end", "end_recovery", "publish_restore")

        @JvmStatic
        fun InvocationContext.toLifecycleResult(): RunCreationResult = when (lifecycle) {
            // A pending invocation must carry an attempt, or requireNotNull throws
            // IllegalArgumentException; active and closed invocations both count as consumed.
            Lifecycle2.PENDING -> RunCreationResult.ReusedPending(requireNotNull(attempt))
            Lifecycle2.ACTIVE, Lifecycle2.CLOSED -> RunCreationResult.Consumed
        }
    }
}
