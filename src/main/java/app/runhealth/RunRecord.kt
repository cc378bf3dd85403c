package app.runhealth

/**
 * One run's collection-health record, as RunCollectionHealthTracker keeps it in memory and
 * RunHealthStore saves it (as JSON, in RunHealthDurableState). Schema 2 added the process fields;
 * a schema 1 record is migrated by RunStateStorage. The constructor's order is the one
 * createDormantState passes its arguments in.
 */
data class RunRecord(
    val schemaVersion: Int,
    val migratedFromSchemaVersion: Int?,
    val sequence: Long,
    val status: String,
    val updatedAt: Long,
    val updatedAtElapsedMs: Long,
    val ownerUserId: String,
    val runSessionId: String,
    val noteId: String,
    val launchMode: String,
    val segmentNo: Int,
    val observabilityConfigVersion: String,
    val ruleVersion: String,
    val healthScope: String,
    val gapThresholdMs: Long,
    val graceWindowMs: Long,
    val stableWindowMs: Long,
    val ratioThreshold: Double,
    val state: String,
    val appVisibility: String,
    val runStartWallTimeMs: Long,
    val runStartElapsedMs: Long,
    val stateChangedAt: Long,
    val stateChangedElapsedMs: Long,
    val episodeStartTimeMs: Long,
    val episodeStartElapsedMs: Long,
    val rawHitCount: Long,
    val processInstanceId: String,
    val androidProcessId: Int,
    val processName: String,
    val pauseReason: String?,
    val interrupted: Boolean,
    val interruptionReason: String?,
    val lastEventWallTimeMs: Long?,
    val lastEventElapsedMs: Long?,
    val eventCount: Long,
    val lastEventName: String?,
    val lastBusinessPointTime: Long?,
    val previousProcessInstanceId: Long,
    val lastBusinessPointElapsedMs: Long?,
    val lastGapStartWallTimeMs: Long?,
    val lastGapStartElapsedMs: Long?,
    val lastExitEvidence: RunProcessExitEvidence?,
    val previousRawTimeMs: Long,
    val rawHitCountAtResume: Long,
    val tickCount: Long,
    val lastTickMs: Long,
    val lastActiveMs: Long,
    val checkpoint: RunHealthEpisodeCheckpoint?,
    val recheckCheckpoint: RunHealthEpisodeCheckpoint?,
    val retrospectiveTerminalReported: Boolean = false,
    // The process key of the launch that claimed this record; null until one does.
    val sessionKey: String? = null,
    // Monotonic partner of lastActiveMs.
    val lastActiveElapsedMs: Long = 0L,
    // Location permission as the episode last saw it; null when unknown.
    val permissionStatus: String? = null,
    // Points the filter rejected in this run, in all and by reason.
    val filteredCount: Long = 0L,
    val accuracyFilteredCount: Long = 0L,
    val timestampFilteredCount: Long = 0L,
    val driftFilteredCount: Long = 0L,
    val coordinateFilteredCount: Long = 0L,
    // Sequence numbers of accepted points (A) and raw callbacks (B): at the last event, at the
    // start of the active segment, and over the whole run.
    val pointSeqA: Long? = null,
    val pointSeqB: Long? = null,
    val activePointSeqA: Long? = null,
    val activePointSeqB: Long? = null,
    val totalPointSeqA: Long? = null,
    val totalPointSeqB: Long? = null,
    // The last accepted fix, the point a gap the tick opens is measured from.
    val lastAcceptedLocation: RunAcceptedGpsPoint? = null,
) {
    // A record is finished once the tracker has closed it.
    val finished: Boolean
        get() = status == "closed"

    // Exit info can be matched only when the process fields are known (schema 1 records migrate
    // with a pid of 0 and an empty process name).
    fun supportsExitInfo(): Boolean = androidProcessId > 0 && processName.isNotEmpty()

    fun identity(): RunHealthCheckpointIdentity = RunHealthCheckpointIdentity(ownerUserId, runSessionId, noteId)

    fun matches(identity: RunHealthCheckpointIdentity?): Boolean = identity == identity()
}
