/*
 * Keeps one process-wide store that reads and edits the saved pre-running checkpoint. A checkpoint
 * is only deleted or updated while its session id, attempt token and process instance id all
 * match. The process instance id is a random UUID made once per process. The store also derives
 * hashed identifiers from checkpoints and reads the time and user id, giving null when either is
 * unusable.
 */
package app.recovery2

import app.account3.AccountManager
import app.signing.ParamProvider
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.util.UUID

internal class PreRunningStateStore {
    companion object {
        /**
         * The lazy is synchronized, so concurrent first accesses share one store and therefore one
         * process instance id.
         */
        val lazyInstance: Lazy<PreRunningStateStore> =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PreRunningStateStore() }

        /** Returns a copy of the checkpoint with its retrospective claim cleared. */
        internal fun resetState(checkpoint: RunPreRunningCheckpoint): RunPreRunningCheckpoint =
            checkpoint.copy(retrospectiveClaimProcessInstanceId = null)
    }

    object PreRunningDigests {
        /** Builds an identifier from the checkpoint's session, attempt and process instance. */
        internal fun computeDigest(
            prefix: String,
            checkpoint: RunPreRunningCheckpoint,
        ): String {
            // The fields are joined with "|", for example "pre-running-v1|s1|t1|p1" for session
            // s1, attempt t1 and process p1.
            val encoded =
                arrayOf(
                    "pre-running-v1",
                    checkpoint.runSessionId,
                    checkpoint.attemptToken,
                    checkpoint.processInstanceId,
                ).toList().joinToString("|")
            // The 32-byte SHA-256 digest becomes 64 hex characters, and only the first 32 are
            // kept; with prefix "x" the result is "x-pre-running-" followed by those 32
            // characters.
            return "$prefix-pre-running-${
                MessageDigest.getInstance("SHA-256").digest(encoded.toByteArray(StandardCharsets.UTF_8))
                    .joinToString("") { "%02x".format(it) }.take(32)
            }"
        }
    }

    internal val snapshotStore = RunPreRunningCheckpointStore()
    internal val lock = ParamProvider()
    internal val interruptionReporter = RunFlowInterruptionReporter.lazyInstance.value
    private val clock = TimeSource.SYSTEM
    // The process instance id: a fresh random UUID, made once per process by the lazy key below.
    private val namespace: () -> String = { UUID.randomUUID().toString() }
    private val pidProvider = PidProvider
    private val userIdProvider = UserIdReference(AccountManager.INSTANCE)
    private val monitor = Any()
    /**
     * The UUID is made on the first getKey call and reused afterwards, so checkpoints written
     * under another process instance do not match.
     */
    private val key = lazy(LazyThreadSafetyMode.SYNCHRONIZED, namespace)

    internal fun deleteIfMatches(runSessionId: String, attemptToken: String) {
        // A read that throws or returns null is treated as nothing to delete.
        val current = runCatching { snapshotStore.read() }.getOrNull() ?: return
        if (current.runSessionId == runSessionId &&
            current.attemptToken == attemptToken &&
            current.processInstanceId == getKey()
        ) {
            runCatching { snapshotStore.delete(current) }
        }
    }

    /**
     * Applies [function] to the stored checkpoint while it still matches, retrying the
     * replacement up to three times.
     */
    internal fun updateMatching(
        runSessionId: String,
        attemptToken: String,
        expectedNextTransition: String,
        function: (RunPreRunningCheckpoint) -> RunPreRunningCheckpoint,
    ) {
        // Each pass reads the checkpoint again, so a failed replace is retried against the latest
        // value; after three failed replaces the update is dropped.
        repeat(3) {
            val current = runCatching { snapshotStore.read() }.getOrNull() ?: return
            if (current.runSessionId != runSessionId ||
                current.attemptToken != attemptToken ||
                current.processInstanceId != getKey() ||
                current.expectedNextTransition != expectedNextTransition
            ) {
                // Any mismatch, including an expectedNextTransition that has moved on, ends the
                // method without calling function.
                return
            }
            val updated = function(current)
            // A false result or an exception moves on to the next pass; true ends the method.
            if (runCatching { snapshotStore.replace(current, updated) }.getOrDefault(false)) return
        }
    }

    fun getKey(): String = key.value

    /**
     * Returns null when the clock throws or reports a time of zero or less.
     */
    internal fun readTimestamp(): Long? =
        runCatching { clock.epochMillis() }.getOrNull()?.takeIf { it > 0L }

    /**
     * Returns null when the lookup throws, returns null or gives a blank id.
     */
    fun readUserId(): String? =
        runCatching { userIdProvider.invoke() }.getOrNull()?.takeUnless { it.isBlank() }

}
