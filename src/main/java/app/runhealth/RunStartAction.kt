/*
 * Starts run-health collection from the stored checkpoint for the note in sessionId, for the user
 * id in completion. It proceeds only if the checkpoint exists, that user is signed in and owns it,
 * and owner.reconcile accepts processInfo; each refusal reports null to callback. On success it
 * builds a suspended session with a dormant episode state and stores it in owner.session. It also
 * records the contract in configRef, where RunRestoreAction looks it up by note.
 */
package app.runhealth

import app.run2.RunObservabilityConfigSnapshot

internal class RunStartAction(
    @JvmField val owner: SyncController,
    @JvmField val completion: String,
    @JvmField val callback: Function1<RunCollectionHealthContract?, Unit>,
    @JvmField val processInfo: RunObservabilityConfigSnapshot,
    @JvmField val sessionId: String,
) : Function0<Unit> {
    override fun invoke() {
        val record = owner.store.read()?.takeIf { it.noteId == sessionId }
        val uid = owner.readUserId()
        if (record == null || uid == null || completion != uid) {
            runCatching { callback.invoke(null) }
            return
        }
        // A checkpoint left by another user is invalidated, and cleared only if it still matches,
        // so a newer checkpoint is kept.
        if (record.ownerUserId != uid) {
            val pending = record.identity()
            owner.invalidate(pending)
            val current = runCatching { owner.store.read() }.getOrNull()
            if (current != null && current.matches(pending)) {
                runCatching { owner.store.isStale(current) }
            }
            runCatching { callback.invoke(null) }
            return
        }
        if (!owner.reconcile(processInfo, record)) {
            runCatching { callback.invoke(null) }
            return
        }
        // Pending futures are cancelled before the new session replaces any previous one.
        owner.cancelFutures()
        owner.enabled = true
        val identity = RunHealthIdentity(completion, record.runSessionId, sessionId, "active_run_restore", record.observabilityConfigVersion, record.ruleVersion, record.healthScope, owner.getCurrentKey(), owner.getMaxCount(), owner.trackerLazy.value as String)
        owner.createSession(processInfo, record).apply {
            runtimeInput = identity
            // The dormant state takes the checkpoint's processInstanceId.
            episodeState = createDormantState(identity).copy(processInstanceId = record.processInstanceId)
            suspended = true
            clearCheckpoint()
        }.also { owner.session = it }
        owner.configRef.set(RunCollectionHealthContractSnapshot(completion, sessionId, record.healthScope, record.ruleVersion, record.runSessionId))
        runCatching { callback.invoke(RunCollectionHealthContract(record.healthScope, record.ruleVersion)) }
    }
}
