/*
 * Decides whether the run-health contract for the note in reportOnly stays active, and reports the
 * contract or null through callback, swallowing callback exceptions. It compares the contract in
 * configRef, the live episode state and the current user id. A user change invalidates the old
 * episode and clears its stored checkpoint if unchanged. With completion set, the session is
 * resumed; if it still runs under the contract, it is published as active in stateRef and periodic
 * refresh starts.
 */
package app.runhealth


internal class RunRestoreAction(
    @JvmField val owner: SyncController,
    @JvmField val callback: Function1<RunCollectionHealthContract?, Unit>,
    @JvmField val reportOnly: String,
    @JvmField val completion: Boolean,
) : Function0<Unit> {
    override fun invoke() {
        val generation = owner.configRef.get()?.takeIf { it.noteId == reportOnly }
        val state = owner.session?.episodeState
        val accountState = owner.readUserId()
        // A null current user also counts as different whenever a contract for this note exists.
        val isOwnerDifferent = generation != null && generation.ownerUserId != accountState
        val mode: RunCollectionHealthContract?
        if (isOwnerDifferent) {
            // Only a live episode owned by the contract's user and for this note is invalidated;
            // otherwise pending is null.
            val pending = state?.takeIf { it.ownerUserId == generation.ownerUserId && it.noteId == reportOnly }?.let {
                it.identity()
            }
            // With no signed-in user, invalidate is called even when pending is null, and the
            // stored checkpoint is left in place.
            if (accountState == null) owner.invalidate(pending)
            else pending?.let { old ->
                owner.invalidate(old)
                val current = runCatching { owner.store.read() }.getOrNull()
                if (current != null && current.matches(old)) {
                    runCatching { owner.store.isStale(current) }
                }
            }
            runCatching { callback.invoke(null) }
            return
        }
        // The contract is kept only when collection is enabled and the contract, live episode and
        // current user agree on owner and note.
        mode = generation?.takeIf {
            owner.enabled && state?.noteId == reportOnly && state.ownerUserId == it.ownerUserId && accountState == it.ownerUserId
        }?.let { RunCollectionHealthContract(it.healthScope, it.ruleVersion) }
        val result = if (mode != null && completion) {
            val restored = owner.session?.resume() == true
            val active = owner.session?.episodeState
            if (restored && active?.state == "running" && active.noteId == reportOnly && active.ownerUserId == requireNotNull(generation).ownerUserId &&
                active.healthScope == mode.healthScope && active.ruleVersion == mode.ruleVersion
            ) {
                owner.stateRef.set(RunCollectionHealthTerminalSnapshot(active.ownerUserId, active.noteId, "active", active.healthScope, active.ruleVersion, active.runSessionId))
                owner.startPeriodicRefresh()
                mode
            } else {
                // A failed resume or a mismatched state clears everything, configRef included, and
                // reports null.
                owner.enabled = false
                owner.stateRef.set(null)
                owner.configRef.set(null)
                owner.cancelFutures()
                owner.session = null
                null
            }
        } else {
            // Without completion, a kept contract still tears the session down, but configRef
            // stays set and the contract is reported.
            if (mode != null) {
                owner.enabled = false
                owner.stateRef.set(null)
                owner.cancelFutures()
                owner.session = null
            }
            mode
        }
        runCatching { callback.invoke(result) }
    }
}
