/*
 * Finishes a terminal episode for an earlier record. After checking the owner, it treats the
 * episode as committed when the store holds the claimed record or the checkpoint outbox reports it
 * ended. It then builds a suspended session around the expected record and asks the tracker to
 * recover from the exit info. On success it updates the stored record, calls the outbox and clears
 * pendingCommit and cachedNetwork.
 */
package app.runhealth

import app.run2.RunObservabilityConfigSnapshot

internal class RunTerminalAction(
    private val controller: SyncController,
    private val ownerUserId: String?,
    private val expected: RunRecord,
    private val episode: CapturedRunHealthCheckpoint,
    private val lease: RunObservabilityConfigSnapshot,
    private val exitInfo: RunProcessExitEvidence?,
) : () -> Unit {
    override fun invoke() {
        val currentOwner = controller.readUserId()
        val store = controller.store
        // A null or blank owner, no current user, or a mismatch makes the action do nothing.
        if (ownerUserId.isNullOrBlank() || currentOwner == null || ownerUserId != currentOwner) return
        val record = expected
        if (record.ownerUserId != currentOwner) return
        var committed = false
        try {
            val actual = store.read()
            // Committed when the stored record equals the claimed one.
            committed = actual == episode.claimed
        } catch (e: Throwable) {}
        val outbox = controller.checkpointReader
        if (!committed) {
            committed = try {
                // An exception from isEnded counts as not ended, and the action stops.
                outbox.isEnded(episode)
            } catch (e: Throwable) {
                false
            }
        }
        if (!committed) return
        val contract = RunHealthIdentity(
            ownerUserId,
            record.runSessionId,
            record.noteId,
            record.launchMode,
            record.observabilityConfigVersion,
            record.ruleVersion,
            record.healthScope,
            controller.getCurrentKey(),
            controller.getMaxCount(),
            controller.trackerLazy.value as String,
        )
        val session = controller.createSession(lease, record)
        session.runtimeInput = contract
        // The session wraps the expected record, not the one read from the store.
        session.episodeState = record
        session.suspended = true
        session.clearCheckpoint()
        val recovery = controller.getCurrentKey()
        if (RunCollectionHealthTracker.recoverFromExitInfo(session, record, exitInfo, recovery)) {
            // Mark the stored record as committed before dropping the outbox entry.
            try {
                val primary = episode.claimed
                store.isSameSession(primary, primary.copy(sessionKey = null, retrospectiveTerminalReported = true))
            } catch (e: Throwable) {}
            try {
                outbox.isValid(episode)
            } catch (e: Throwable) {}
            // compareAndSet clears these only if they still hold this episode and lease, so values
            // set in the meantime survive.
            controller.pendingCommit.compareAndSet(episode, null)
            controller.cachedNetwork.compareAndSet(lease, null)
        }
    }
}
