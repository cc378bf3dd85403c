/*
 * Runs one checkpoint step for the note in reportOnly. The step is chosen by callback: 0 bumps the
 * live session's event count, and any other value reconciles run state with the current user id.
 * When a live episode exists for the note, it is invalidated if another user owns it, and torn
 * down if the same user does. When no live episode exists, the stored checkpoint becomes a
 * suspended restore session if collection health is enabled, and is cleared otherwise. Each clear
 * is compare-and-clear, so a newer stored checkpoint survives.
 */
package app.runhealth


internal class RunCheckpointAction(
    @JvmField val owner: SyncController,
    @JvmField val reportOnly: String,
    @JvmField val callback: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (callback) {
    0 -> owner.session?.bumpEventCount(reportOnly)
    else -> {
        val session = owner.session
        val oldSession = session?.episodeState
        if (oldSession?.noteId == reportOnly) {
            // With no signed-in user there is nothing to compare, so the step stops and changes
            // nothing.
            val uid = owner.readUserId() ?: return
            if (oldSession.ownerUserId != uid) {
                val oldPending = oldSession.identity()
                owner.invalidate(oldPending)
                val pending = runCatching { owner.store.read() }.getOrNull()
                // Clears only when the stored record still matches the invalidated identity; read
                // and clear failures are swallowed.
                if (pending != null && pending.matches(oldPending)) {
                    runCatching { owner.store.isStale(pending) }
                }
            } else {
                // For the same owner, futures are cancelled before the session is reset and
                // dropped and collection is disabled.
                owner.cancelFutures()
                owner.session?.resetState()
                owner.session = null
                owner.enabled = false
            }
        } else {
            val uid = owner.readUserId() ?: return
            val record = owner.store.read()
                ?.takeIf { it.noteId == reportOnly && it.ownerUserId == uid }
                ?: return
            val config = runCatching { owner.networkProvider.getSnapshot() }.getOrNull()
            if (config?.isCollectionHealthEnabled == true) {
                val identity = RunHealthIdentity(record.ownerUserId, record.runSessionId, record.noteId, "active_run_restore", record.observabilityConfigVersion, record.ruleVersion, record.healthScope, owner.getCurrentKey(), owner.getMaxCount(), owner.trackerLazy.value as String)
                owner.createSession(config, record).apply {
                    runtimeInput = identity
                    episodeState = record
                    suspended = true
                    clearCheckpoint()
                    resetState()
                }
            } else {
                val pending = record.identity()
                val stored = runCatching { owner.store.read() }.getOrNull()
                if (stored != null && stored.matches(pending)) {
                    runCatching { owner.store.isStale(stored) }
                }
            }
        }
    }
}
    }
}
