/*
 * Starts health collection for one run on the controller. It checks the current user, cancels
 * pending futures, enables the controller and reads the stored record. A record owned by another
 * user is dropped when the store reports it stale; otherwise the start is abandoned through
 * deactivate. A record for the same owner, run session and note is resumed and rebound to this
 * process. One for the same owner but another run or note is closed out first, and when no
 * resumable record remains a fresh dormant session is created. Both the resume and fresh paths
 * publish a contract snapshot to configRef.
 */
package app.runhealth

import app.run2.RunObservabilityConfigSnapshot

internal class RunCollectionStartAction(
    private val controller: SyncController,
    private val ownerUserId: String,
    private val lease: RunObservabilityConfigSnapshot,
    private val runSessionId: String,
    private val noteId: String,
) : () -> Unit {
    private val launchMode = "new_attempt"

    override fun invoke() {
        // If the controller's current user is not this owner, the whole start does nothing: no
        // futures are cancelled and the controller is not enabled.
        if (controller.readUserId() != ownerUserId) return
        controller.cancelFutures()
        controller.enabled = true
        var persisted = controller.store.read()
        if (persisted != null && persisted.ownerUserId != ownerUserId) {
            // A failing isStale counts as not stale, so a foreign record that cannot be judged
            // makes the start deactivate instead of discarding that record.
            if (runCatching { controller.store.isStale(persisted) }.getOrDefault(false)) {
                persisted = null
            } else {
                controller.deactivate()
                return
            }
        }
        if (persisted != null) {
            // When reconcile reports false, the start is abandoned before any session is built.
            if (!controller.reconcile(lease, persisted)) {
                controller.deactivate()
                return
            }
            // The store is read again so the checks below see what it holds after reconcile. If it
            // now holds nothing, control falls through to the fresh-session path.
            persisted = controller.store.read()
        }
        // Owner, run session and note must all match to resume. A same-owner record that differs
        // in either of the last two takes the close-out branch below.
        if (persisted != null && persisted.ownerUserId == ownerUserId && persisted.runSessionId == runSessionId && persisted.noteId == noteId) {
            val currentKey = controller.getCurrentKey()
            val currentCount = controller.getMaxCount()
            // The cast assumes trackerLazy holds a String; any other value throws here and nothing
            // in this action catches it.
            val currentName = controller.trackerLazy.value as String
            // The stored run fields are kept, but the process key, count and name come from the
            // current process, matching the rebinding of episodeState below.
            val contract = RunHealthIdentity(
                ownerUserId,
                persisted.runSessionId,
                persisted.noteId,
                persisted.launchMode,
                persisted.observabilityConfigVersion,
                persisted.ruleVersion,
                persisted.healthScope,
                currentKey,
                currentCount,
                currentName,
            )
            val session = controller.createSession(lease, persisted)
            session.runtimeInput = contract
            // The same run continues in this process: rebind the stored state to the current process.
            session.episodeState = persisted.copy(
                processInstanceId = currentKey,
                androidProcessId = currentCount,
                processName = currentName,
                sessionKey = null,
                retrospectiveTerminalReported = false,
            )
            session.suspended = false
            session.clearCheckpoint()
            // The rebound state is persisted before the session is installed on the controller.
            session.persistState()
            controller.session = session
            // Given the match above, these noteId and runSessionId values equal the ones this
            // action was built with.
            controller.configRef.set(RunCollectionHealthContractSnapshot(ownerUserId, persisted.noteId, persisted.healthScope, persisted.ruleVersion, persisted.runSessionId))
            return
        }
        // Same owner but a different run or note: the earlier run is finished before the new one
        // starts.
        if (persisted != null && persisted.ownerUserId == ownerUserId) {
            val snapshot = persisted.processInstanceId
            val contract = RunHealthIdentity(
                persisted.ownerUserId,
                persisted.runSessionId,
                persisted.noteId,
                persisted.launchMode,
                persisted.observabilityConfigVersion,
                persisted.ruleVersion,
                persisted.healthScope,
                snapshot,
                persisted.androidProcessId,
                persisted.processName,
            )
            // Only a record written under the current process key is closed through a suspended
            // session. A record from another process key counts as stopped only if the store
            // reports it stale.
            val stopped = if (snapshot == controller.getCurrentKey()) {
                val session = controller.createSession(lease, persisted)
                session.runtimeInput = contract
                session.episodeState = persisted
                session.suspended = true
                session.clearCheckpoint()
                val exitInfo = controller.getCurrentKey()
                val current = session.episodeState
                // If current is null, stopped is true. If its state is not "running", the cleanup
                // block runs and yields true. If it is running, cleanup runs only when
                // handleRuntimeExit returns true; otherwise stopped is false and the start
                // deactivates.
                current == null || (current.state != "running" || session.handleRuntimeExit(current, null, exitInfo, "terminal", "false")) && run {
                    // handleRuntimeExit may have replaced or cleared episodeState; current is the
                    // fallback.
                    val recovered = session.episodeState ?: current
                    val checkpoint = recovered.checkpoint
                    if (checkpoint != null) {
                        // persist is false here; the episode store is cleared right after.
                        session.closeEpisode(recovered.copy(recheckCheckpoint = null), checkpoint, "terminal", "false", "closed", persist = false)
                    }
                    // A failing clear is ignored, so the block still reports the run as stopped.
                    runCatching { session.episodeStore.clear() }
                    session.episodeState = null
                    session.runtimeInput = null
                    true
                }
            } else {
                runCatching { controller.store.isStale(persisted) }.getOrDefault(false)
            }
            if (stopped) {
                // Both references are cleared before control falls through to build the fresh
                // session.
                controller.stateRef.set(null)
                controller.configRef.set(null)
            } else {
                controller.deactivate()
                return
            }
        }
        // A fresh run uses launchMode "new_attempt", the lease version and fixed rule and scope
        // strings, the same strings published in the snapshot below.
        val contract = RunHealthIdentity(
            ownerUserId,
            runSessionId,
            noteId,
            launchMode,
            lease.version,
            "run_collection_health_v1",
            "gps_runtime_only",
            controller.getCurrentKey(),
            controller.getMaxCount(),
            controller.trackerLazy.value as String,
        )
        val session = controller.createSession(lease, null)
        session.runtimeInput = contract
        val initial = session.createDormantState(contract)
        session.episodeState = initial
        // Unlike the resume branch, persistState is not called on this path.
        session.suspended = false
        session.clearCheckpoint()
        controller.session = session
        controller.configRef.set(RunCollectionHealthContractSnapshot(ownerUserId, noteId, "gps_runtime_only", "run_collection_health_v1", runSessionId))
    }
}
