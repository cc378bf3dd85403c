package app.runhealth

/**
 * Commits, after the fact, the terminal of the last stored checkpoint of a collection session
 * that is no longer the tracked one. Nothing happens without a checkpoint.
 */
internal class RunHealthBackfillAction(
    private val controller: SyncController,
    private val checkpoint: CapturedRunHealthCheckpoint?,
) : () -> Unit {
    override fun invoke() {
        val captured = checkpoint ?: return
        controller.scheduleCommit(captured, null, null, captured.frozen.ownerUserId)
    }
}
