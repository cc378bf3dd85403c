package com.dorbevo.sigma.connect.samsung.sync

import app.dispatch2.DebugLog
import app.health.api.DataCategory
import app.health.api.ExerciseType
import app.health.api.SyncMode
import app.health.api.TimeWindow
import app.log.AppLog
import metrics.ExerciseLogComparator
import app.metrics.MetricMapper
import app.room.SamsungPendingUploadEntity
import app.room.UploadType
import app.util.math.MathUtils
import com.google.gson.JsonParser
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import samsung.health.SamsungElevation
import samsung.health.SamsungExerciseLog
import samsung.health.SamsungExerciseMetrics
import samsung.health.SamsungHeartRate
import samsung.health.SamsungRoutePoint
import samsung.health.SamsungRunPayload
import samsung.health.SamsungRunUploadRequest
import samsung.health.SamsungSportPoint
import samsung.health.SamsungStepFrequency
import java.security.MessageDigest
import java.time.Duration
import java.time.Instant
import java.util.concurrent.ConcurrentHashMap

// This file shows part of SamsungHealthSyncEngine: the run-sync path, from reading runs
// through the health client to queueing and uploading them. Members used here that the
// other parts declare:
// fun ensureSyncAllowed(userId: String)
// suspend fun isRunAcknowledged(entity: SamsungPendingUploadEntity, key: String): Boolean
// suspend fun uploadRuns(userId: String, entities: List<SamsungPendingUploadEntity>, token: String?)
// fun retry(trigger: SyncTrigger, reason: SyncReason): SamsungHealthSyncResult
internal class SamsungHealthSyncEngine(
    private val components: SamsungHealthSyncDependencies,
) {
    /** Serializes sync work for one user while allowing different users to run concurrently. */
    private class UserSyncLocks {
        val generalLock: Mutex = Mutex()
        val downloadMutex: Mutex = Mutex()
        val runMutex: Mutex = Mutex()
    }

    private companion object {
        val SHORT_TIMEOUT: Duration = Duration.ofMinutes(5)
        val retentionPeriod: Duration = Duration.ofDays(1825)
        val MONTH_WINDOW: Duration = Duration.ofDays(30)
        val allPermissions = DataCategory.values().toSet()
        val locksByUser = ConcurrentHashMap<String, UserSyncLocks>()

        /**
         * getOrPut on a ConcurrentHashMap returns one shared instance per user. Entries are never
         * removed here.
         */
        fun lockFor(userId: String): UserSyncLocks = locksByUser.getOrPut(userId) { UserSyncLocks() }
    }

    /** Reads eligible local running sessions and queues them for the backend. */
    suspend fun syncRuns(
        userId: String,
        start: Instant,
        trigger: SyncTrigger,
        token: String?,
        traceId: String?,
    ): SamsungHealthSyncResult? {
        ensureSyncAllowed(userId)
        val cursor = components.stateStore.readLastCursor()
        val forceManualWindow = trigger == SyncTrigger.MANUAL
        val window = if (forceManualWindow) {
            TimeWindow(start.minus(MONTH_WINDOW), start)
        } else {
            // The cursor is moved back five minutes so consecutive syncs overlap. With no cursor,
            // the window reaches back 1825 days, about five years. For example, a cursor at 10:00
            // and a start at 12:00 give the window 09:55 to 12:00.
            val candidate = cursor?.minus(SHORT_TIMEOUT) ?: start.minus(retentionPeriod)
            // A candidate later than start is clamped to start, so the window is empty rather than
            // inverted.
            TimeWindow(if (candidate.isAfter(start)) start else candidate, start)
        }
        val mode = if (cursor == null || forceManualWindow) SyncMode.FULL else SyncMode.CHANGES

        AppLog.logInfo(
            "SamsungHealthSyncEngine",
            "syncRuns: start, mode=$mode, window=$window, " +
                "forceManualWindow=$forceManualWindow, userId=$userId",
        )

        // Fetches for the same user are serialized, while fetches for different users may run at
        // the same time.
        val changes = lockFor(userId).runMutex.withLock {
            components.dataSource.fetchChanges(window, mode)
        }
        // Sync permission is checked again before each later phase, not only on entry.
        ensureSyncAllowed(userId)
        val runPayloads = changes.flatMap { change ->
            val runningSessions = change.sessions.filter { session ->
                session.type == ExerciseType.RUNNING ||
                    session.type == ExerciseType.TRACK_RUNNING ||
                    session.type == ExerciseType.TREADMILL
            }
            val multipleRuns = runningSessions.size > 1
            // If one record holds several runs, each key becomes "uid:startMillis", for example
            // "u1:1000". A lone run keeps the plain uid.
            runningSessions.map { session ->
                // A record can contain multiple runs; start time keeps the backend key distinct.
                val recordKey = if (multipleRuns) {
                    "${change.uid}:${session.startTime.toEpochMilli()}"
                } else {
                    change.uid
                }
                val route = session.route.map { point ->
                    SamsungRoutePoint(
                        longitude = point.longitude,
                        latitude = point.latitude,
                        time = point.time.toEpochMilli(),
                        altitude = point.altitudeMeters,
                    )
                }
                // A single-point route still counts as a daily route, although it still gets a
                // sport point.
                val isDailyRoute = route.size < 2
                val sportPoint = if (route.isEmpty()) {
                    null
                } else {
                    SamsungSportPoint(route)
                }
                // Negative, NaN or infinite distances become null before rounding.
                val distance = session.distanceMeters
                    ?.takeIf { value -> value.isFinite() && value >= 0f }
                    ?.let(MathUtils::roundToIntOrNull)
                val logs = session.logs
                    .sortedWith(ExerciseLogComparator())
                    .map { log ->
                        SamsungExerciseLog(
                            time = log.time.toEpochMilli(),
                            heartRate = log.heartRate?.toDouble(),
                            cadence = log.cadence?.toDouble(),
                            power = log.power?.toDouble(),
                            speed = log.speedMetersPerSecond?.toDouble(),
                        )
                    }
                val request = SamsungRunUploadRequest(
                    sourceId = recordKey,
                    startTime = session.startTime.toEpochMilli(),
                    endTime = session.endTime.toEpochMilli(),
                    isDailyRoute = isDailyRoute,
                    metrics = SamsungExerciseMetrics(
                        totalKcal = MetricMapper.toNonNegativeInt(session.caloriesKcal),
                        speed = MetricMapper.toPeriodMillis(session.meanSpeed),
                        fastestSpeed = MetricMapper.toPeriodMillis(session.maxSpeed),
                        distance = distance,
                        duration = session.duration.seconds.coerceAtLeast(0).toInt(),
                        altitude = SamsungElevation(
                            ascent = MetricMapper.toIntSafe(session.altitudeGainMeters),
                            descent = MetricMapper.toIntSafe(session.altitudeLossMeters),
                            max = MetricMapper.toIntSafe(session.maxAltitude),
                            min = MetricMapper.toIntSafe(session.minAltitude),
                        ),
                        heartRate = SamsungHeartRate(
                            average = MetricMapper.toNonNegativeInt(session.meanHeartRate),
                            max = MetricMapper.toNonNegativeInt(session.maxHeartRate),
                            min = MetricMapper.toNonNegativeInt(session.minHeartRate),
                        ),
                        frequency = SamsungStepFrequency(
                            average = MetricMapper.toNonNegativeInt(session.meanCadence),
                            max = MetricMapper.toNonNegativeInt(session.maxCadence),
                        ),
                        dailyDistance = distance,
                    ),
                    sportPoint = sportPoint,
                    logs = logs,
                )
                SamsungRunPayload(recordKey, request)
            }
        }
        AppLog.logInfo(
            "SamsungHealthSyncEngine",
            "syncRuns: read ${changes.size} sample(s), mapped ${runPayloads.size} payload(s), " +
                "userId=$userId",
        )

        ensureSyncAllowed(userId)
        val entities = runPayloads.map { payload ->
            SamsungPendingUploadEntity.Bootstrap.create(
                userId = userId,
                uploadType = UploadType.RUN,
                sourceId = payload.recordKey,
                payloadJson = components.gson.toJson(payload.request),
            )
        }
        // associateBy keeps the last entity for each queueKey, so duplicate keys collapse to one
        // entry and the later payload wins.
        val uniqueEntities = entities.associateBy { it.queueKey }.values

        val countToUpload = if (forceManualWindow) {
            // A manual sync replaces the whole queue for the user and skips the acknowledgement
            // check, so every unique entity counts as queued.
            components.pendingStore.replaceQueue(userId, uniqueEntities.toList())
            uniqueEntities.size
        } else {
            // Only payloads the backend has not acknowledged under this digest are enqueued.
            // Acknowledged ones are marked confirmed only when a token is present.
            val pending = uniqueEntities.filterNot { entity ->
                val canonical = buildString {
                    CanonicalJsonWriter.appendCanonical(
                        this,
                        JsonParser.parseString(entity.payloadJson),
                    )
                }
                // The digest is written as lowercase hex, two characters per byte, so a SHA-256
                // digest is 64 characters.
                val digest = MessageDigest.getInstance("SHA-256")
                    .digest(canonical.toByteArray(Charsets.UTF_8))
                    .joinToString("") { byte -> "%02x".format(byte) }
                val acknowledged = isRunAcknowledged(entity, digest)
                if (acknowledged && token != null) {
                    components.confirmationTracker.markConfirmed(token, entity.sourceId)
                }
                acknowledged
            }
            components.pendingStore.enqueue(pending)
            pending.count()
        }
        // In a manual sync this is always 0.
        val acknowledgedCount = uniqueEntities.size - countToUpload
        DebugLog.log(
            StringBuilder("syncRuns: confirmed=$acknowledgedCount, queued=$countToUpload, userId="),
            userId,
            "SamsungHealthSyncEngine",
        )

        components.stateStore.recordSync(start, traceId, trigger == SyncTrigger.MANUAL)
        // At most 20 queued runs are uploaded per pass. uploadRuns is not called when nothing is
        // pending.
        components.pendingStore.pending(userId, UploadType.RUN, 20)
            .takeIf { it.isNotEmpty() }
            ?.let { uploadRuns(userId, it, token) }
        // If anything is still queued, the cursor is not advanced and the retry result is returned
        // instead of null.
        if (components.pendingStore.pending(userId, UploadType.RUN, 1).isNotEmpty()) {
            AppLog.logInfo("SamsungHealthSyncEngine", "syncRuns: queue remains after upload, userId=" + userId)
            return retry(trigger, SyncReason.QUEUE_REMAINS)
        }

        ensureSyncAllowed(userId)
        // If no final commit has begun, the cursor falls back to this sync's start.
        val finalCursor = components.stateStore.beginFinalCommit() ?: start
        val finalCommitToken = components.stateStore.readFinalCommitToken()
        val finalCommitRequired = components.stateStore.requiresFinalCommit()
        // The cursor is committed before the final commit is completed. The final commit is
        // completed only when it is both required and has a token.
        components.stateStore.commitCursor(finalCursor)
        if (finalCommitRequired && finalCommitToken != null) {
            components.stateStore.completeFinalCommit(finalCommitToken)
        }
        components.stateStore.commit()
        AppLog.logInfo(
            "SamsungHealthSyncEngine",
            "syncRuns: completed, cursor advanced to $finalCursor, userId=$userId",
        )
        // Null means the sync finished and the cursor advanced.
        return null
    }

}
