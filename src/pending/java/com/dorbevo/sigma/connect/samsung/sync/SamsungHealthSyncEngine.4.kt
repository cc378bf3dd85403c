package com.dorbevo.sigma.connect.samsung.sync

import app.health.api.DataCategory
import app.health.api.Permission
import app.health.api.SyncMode
import app.health.api.TimeWindow
import app.log.AppLog
import app.metrics.MetricMapper
import app.room.SamsungPendingUploadEntity
import app.room.UploadType
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import samsung.health.SamsungHealthMetricItem
import samsung.health.SamsungMetricPayload
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.Duration
import java.time.Instant
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.roundToInt

internal class SamsungHealthSyncEngine(
    private val components: SamsungHealthSyncDependencies,
) {
    private class UserSyncLocks {
        val generalLock = Mutex()
        val authMutex = Mutex()
        val downloadMutex = Mutex()
    }

    /**
     * Reads the user's metrics for the sync window, maps the latest records to payloads,
     * queues them and uploads the queue. Returns null once the cursor has advanced.
     */
    suspend fun syncMetrics(
        userId: String,
        now: Instant,
        trigger: SyncTrigger,
        requiredPermissions: Set<Permission>,
    ): SamsungHealthSyncResult? {
        ensureSyncAllowed(userId)
        val cursor = components.stateStore.readCursor()
        val isManual = trigger == SyncTrigger.MANUAL
        val window = if (isManual) {
            // A manual sync always reads the last 7 days and ignores the cursor.
            TimeWindow(now.minus(WEEK_WINDOW), now)
        } else {
            // Start a little before the saved cursor, but never after now.
            val safeStart = (cursor?.minus(SHORT_TIMEOUT) ?: now.minus(WEEK_WINDOW))
                .let { if (it.isAfter(now)) now else it }
            TimeWindow(safeStart, now)
        }
        // A missing cursor or a manual trigger forces a full read. Otherwise only changes since
        // the window start are read.
        val syncMode = if (cursor == null || isManual) SyncMode.FULL else SyncMode.CHANGES
        val zoneId = components.zoneId()
        val localDate = now.atZone(zoneId).toLocalDate()
        AppLog.logInfo(
            TAG,
            "syncMetrics: start, mode=$syncMode, window=$window, forceManualWindow=$isManual, permissions=$requiredPermissions, userId=$userId",
        )
        // Downloads for one user run one at a time. The map lives in the companion, so every
        // engine instance shares these locks.
        val records = lockFor(userId).downloadMutex.withLock {
            components.dataSource.readRecords(window, syncMode, zoneId, requiredPermissions)
        }
        ensureSyncAllowed(userId)
        val latestSleep = records.sleep.maxByOrNull { it.endTime }
        // Only dates strictly before today's local date count, so today's totals are never sent.
        val latestActiveCalories = records.activeCalories.filter { it.date.isBefore(localDate) }.maxByOrNull { it.date }
        val latestMaxHeartRate = records.maxHeartRates.filter { it.date.isBefore(localDate) }.maxByOrNull { it.date }
        val payloads = mutableListOf<SamsungMetricPayload>()
        if (latestSleep != null) {
            val duration = latestSleep.duration
            val totalMinutes = duration.toMinutes()
            // toMinutes drops leftover seconds. Example: 425 minutes gives 7.0833, which rounds to
            // 7.08 hours.
            val totalSleepHours = BigDecimal(totalMinutes / 60.0).setScale(2, RoundingMode.HALF_UP).toDouble()
            val bedTime = latestSleep.startTime.atZone(zoneId).format(MetricMapper.DATE_TIME_FORMATTER)
            val wakeTime = latestSleep.endTime.atZone(zoneId).format(MetricMapper.DATE_TIME_FORMATTER)
            val sleepMetricValue = MetricMapper.SleepMetricValue(totalSleepHours, bedTime, wakeTime)
            val sleepItem = SamsungHealthMetricItem(
                timestampMillis = latestSleep.endTime.toEpochMilli(),
                metricKey = "SLEEP_DURATION",
                valueJson = components.payloadMapper.gson.toJson(sleepMetricValue),
            )
            payloads += SamsungMetricPayload("${latestSleep.uid}:SLEEP_DURATION", sleepItem)
        }
        if (latestActiveCalories != null) {
            val calories = latestActiveCalories.calories
            // NaN or infinite values produce no payload. toInt truncates, so 312.9 is sent as 312.
            val activeCaloriesRecord = if (calories.isFinite()) {
                components.payloadMapper.buildRecord(
                    recordedAtMillis = latestActiveCalories.date.atStartOfDay(zoneId).toInstant().toEpochMilli(),
                    metricKey = "ACTIVE_METABOLISM",
                    value = calories.toInt(),
                    recordUid = "active_calories:${latestActiveCalories.date}",
                )
            } else {
                null
            }
            if (activeCaloriesRecord != null) {
                payloads += activeCaloriesRecord
            }
        }
        if (latestMaxHeartRate != null) {
            val beatsPerMinute = latestMaxHeartRate.beatsPerMinute
            // Unlike calories, this rounds, so 171.5 becomes 172.
            val maxHeartRateRecord = if (beatsPerMinute.isFinite()) {
                components.payloadMapper.buildRecord(
                    recordedAtMillis = latestMaxHeartRate.date.atStartOfDay(zoneId).toInstant().toEpochMilli(),
                    metricKey = "MAX_HEART_RATE",
                    value = beatsPerMinute.roundToInt(),
                    recordUid = "max_heart_rate:${latestMaxHeartRate.date}",
                )
            } else {
                null
            }
            if (maxHeartRateRecord != null) {
                payloads += maxHeartRateRecord
            }
        }
        AppLog.logInfo(
            TAG,
            "syncMetrics: read sleep=${records.sleep.size}, activeCalories=${records.activeCalories.size}, maxHeartRates=${records.maxHeartRates.size}, mapped ${payloads.size} payload(s), userId=$userId",
        )
        ensureSyncAllowed(userId)
        // Clearing before enqueueing leaves only this run's payloads queued; items left unsent by
        // an earlier run are dropped, not merged.
        components.pendingStore.clearQueue(userId, UploadType.METRIC)
        components.pendingStore.enqueue(
            payloads.map { payload ->
                SamsungPendingUploadEntity.create(
                    userId = userId,
                    uploadType = UploadType.METRIC,
                    recordKey = payload.recordKey,
                    recordJson = components.gson.toJson(payload.item),
                )
            },
        )
        components.pendingStore.peekBatch(userId, UploadType.METRIC, 100)
            .takeIf { it.isNotEmpty() }
            ?.let { uploadMetrics(userId, it) }
        // Only one batch of up to 100 is uploaded per run. If anything is still queued, the sync
        // returns a retry and the cursor stays put, so the next run rereads the same window.
        val remaining = components.pendingStore.peekBatch(userId, UploadType.METRIC, 1)
        if (remaining.isNotEmpty()) {
            AppLog.logError(TAG, "syncMetrics: queue remains after upload, userId=$userId")
            return retry(trigger, SyncReason.QUEUE_REMAINS)
        }
        ensureSyncAllowed(userId)
        // The cursor moves only after the queue is empty, and only to this run's start time.
        components.stateStore.saveCursor(now)
        AppLog.logInfo(TAG, "syncMetrics: completed, cursor advanced to $now, userId=$userId")
        return null
    }

    companion object {
        private const val TAG = "SamsungHealthSyncEngine"
        private val SHORT_TIMEOUT = Duration.ofMinutes(5)
        private val FIVE_YEAR_WINDOW = Duration.ofDays(1825)
        private val WEEK_WINDOW = Duration.ofDays(7)
        private val MONTH_WINDOW = Duration.ofDays(30)
        private val ALL_DATA_CATEGORIES: Set<DataCategory> = DataCategory.values().toSet()
        private val locksByUser = ConcurrentHashMap<String, UserSyncLocks>()
        /**
         * ConcurrentHashMap's getOrPut keeps the first stored instance, so concurrent callers get
         * the same locks.
         */
        private fun lockFor(userId: String): UserSyncLocks = locksByUser.getOrPut(userId) { UserSyncLocks() }
    }
}
