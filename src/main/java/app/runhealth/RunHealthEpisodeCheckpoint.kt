/*
 * Holds an immutable snapshot of one run-health episode: its start time on both clocks, the GPS
 * point and counters seen at its start, and optional status fields, so only the id and start times
 * are required.
 */
package app.runhealth

/**
 * Omitting createdElapsedMs copies startElapsedMs, so a start of 5000 also records 5000 as its
 * creation time.
 */
data class RunHealthEpisodeCheckpoint(
    val episodeId: String,
    val primaryChannel: String = "gps",
    val startWallTimeMs: Long,
    val startElapsedMs: Long,
    val processInstanceIdAtStart: String? = null,
    val createdElapsedMs: Long = startElapsedMs,
    val pointBefore: RunAcceptedGpsPoint? = null,
    val pointBeforeSequenceNo: Long? = null,
    val rawCallbackSequenceAtStart: Long = 0L,
    val rejectedPointCountAtStart: Long = 0L,
    val recheckCompleted: Boolean = false,
    val reportPhase: String? = null,
    val causeCode: String? = null,
    val confirmationRule: String? = null,
    val providerErrorCode: String? = null,
    val providerRawErrorCode: String? = null,
    val permissionStatus: String? = null,
    val locationServiceStatus: String? = null,
    val gpsGapType: String? = null
)
