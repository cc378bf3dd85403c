package com.dorbevo.sigma.connect.samsung.sync

import app.dispatch2.DebugLog
import app.health.api.DataCategory
import app.log.AppLog
import app.room.SamsungPendingUploadEntity
import app.room.UploadType
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import samsung.health.SamsungHealthGrantRequest
import java.security.NoSuchAlgorithmException
import java.time.Duration
import java.time.Instant
import java.util.concurrent.ConcurrentHashMap

internal class SamsungHealthSyncEngine(
    val components: SamsungHealthSyncDependencies,
) {
    /**
     * One set per user id, held in the companion so every engine instance shares it.
     */
    class UserSyncLocks {
        val generalLock: Mutex = Mutex()
        val authMutex: Mutex = Mutex()
        val downloadMutex: Mutex = Mutex()
    }

    class AccountChangedException : RuntimeException()
    class SyncDisabledException : RuntimeException()

    companion object SyncEngineCompanion {
        val FIVE_MINUTES: Duration = Duration.ofMinutes(5L)
        val DAYS_1825: Duration = Duration.ofDays(1825L)
        val THIRTY_DAYS: Duration = Duration.ofDays(30L)
        val ALL_DATA_CATEGORIES: Set<DataCategory> = DataCategory.values().toSet()

        // Per-user sync locks, keyed by user id.
        val locksByUser = ConcurrentHashMap<String, UserSyncLocks>()
    }

    suspend fun drainPendingQueues(
        userId: String,
        trigger: SyncTrigger,
        scope: SyncScope,
        accessToken: String?,
    ): SamsungHealthSyncResult? {
        val queueType = scope.pendingQueueType
        val batchSize =
            when (queueType) {
                UploadType.RUN -> 20
                UploadType.METRIC -> 100
            }
        val queuedItems = components.pendingStore.drainQueue(userId, queueType, batchSize)
        if (queuedItems.isNotEmpty()) {
            DebugLog.log(
                StringBuilder("drainPendingQueues: uploading ").append(queuedItems.size).append(" pending ")
                    .append(queueType).append("(s), userId="),
                userId,
                "SamsungHealthSyncEngine",
            )
            when (queueType) {
                UploadType.RUN -> uploadRuns(userId, queuedItems, accessToken)
                UploadType.METRIC -> uploadMetrics(userId, queuedItems)
            }
        }
        // Fetching one item after the upload checks whether anything is still queued. A non-empty
        // result schedules a retry rather than looping here, and an empty one returns null.
        val remaining = components.pendingStore.drainQueue(userId, queueType, 1)
        return if (remaining.isNotEmpty()) {
            AppLog.logInfo(
                "SamsungHealthSyncEngine",
                "drainPendingQueues: queue remains, queueType=$queueType, userId=$userId",
            )
            retry(trigger, SyncReason.QUEUE_REMAINS)
        } else {
            null
        }
    }

    fun ensureSyncAllowed(expectedUserId: String) {
        // The account check comes first, so a switched user gets AccountChangedException even when
        // sync is disabled.
        if (components.currentUserId() != expectedUserId) {
            throw AccountChangedException()
        }
        if (!components.stateStore.isEnabled) {
            throw SyncDisabledException()
        }
    }

    suspend fun isRunAcknowledged(
        item: SamsungPendingUploadEntity,
        hash: String,
    ): Boolean {
        val receipt =
            components.pendingStore.fetchRunReceipt(
                userId = item.userId,
                recordKey = item.recordKey,
            ) ?: return false
        // A receipt counts only under hash version 1 with an equal payload hash. A missing
        // receipt, another version or a changed payload all return false.
        return receipt.hashVersion == 1 && receipt.payloadHash == hash
    }

    suspend fun revokeLocalAccess(
        userId: String,
        trigger: SyncTrigger,
    ): SamsungHealthSyncResult {
        AppLog.logWarn(
            "SamsungHealthSyncEngine",
            "revokeLocalAccess: clearing local state, userId=$userId, trigger=$trigger",
        )
        // Local state is cleared and sync disabled before the server call, so a failed unbind
        // cannot leave access enabled on the device.
        components.pendingStore.clearAll(userId)
        components.stateStore.clear()
        components.stateStore.isEnabled = false
        components.syncProgressReporter.disconnect()
        runCatching {
            components.grantGateway.bind(
                userId = userId,
                request = SamsungHealthGrantRequest(2, emptyList()),
            )
        }.onFailure { error ->
            AppLog.logError(
                "SamsungHealthSyncEngine",
                "revokeLocalAccess: report unbind to server failed, userId=$userId",
                error,
            )
        }
        return fail(trigger, SyncReason.ACCESS_DENIED)
    }

    @Throws(NoSuchAlgorithmException::class)
    suspend fun sync(
        userId: String,
        startTime: Instant,
        trigger: SyncTrigger,
        scope: SyncScope,
        accessToken: String?,
        refreshToken: String?,
    ): SamsungHealthSyncResult {
        val locks = lockFor(userId)
        // RUN and METRIC take different mutexes, so a run sync and a metric sync for one user can
        // overlap.
        val mutex =
            when (scope) {
                SyncScope.RUN -> locks.generalLock
                SyncScope.METRIC -> locks.downloadMutex
            }

        if (mutex.isLocked) {
            AppLog.logWarn(
                "SamsungHealthSyncEngine",
                "sync: another $scope sync is running for userId=$userId, trigger=$trigger will wait",
            )
        }
        // withLock suspends until any sync of the same scope for this user finishes, so same-scope
        // syncs run one at a time. The isLocked check above only adds a log line and does not skip
        // the sync.
        return mutex.withLock {
            // Tokens are only passed on for run syncs and only when not blank.
            val resolvedAccessToken =
                accessToken?.takeIf {
                    scope == SyncScope.RUN && !it.isBlank()
                }
            val resolvedRefreshToken =
                refreshToken?.takeIf {
                    scope == SyncScope.RUN && !it.isBlank()
                }
            doSync(
                userId,
                startTime,
                trigger,
                scope,
                locks,
                resolvedAccessToken,
                resolvedRefreshToken,
            )
        }
    }
}
