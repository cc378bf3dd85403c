package com.dorbevo.sigma.connect.samsung.sync

import com.dorbevo.sigma.connect.samsung.domain.SamsungHealthAccessException
import com.dorbevo.sigma.connect.samsung.network.SamsungHealthRemoteException
import app.room.ConnectionState
import app.health.api.AvailabilityStatus
import app.health.api.DataCategory
import health.HealthDataType
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.log.AppLog
import java.io.IOException
import java.time.Duration
import java.time.Instant
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.coroutineContext

/**
 * Runs one sync pass for a user and reports the result as a SamsungHealthSyncResult. Errors become
 * retry, fail or skip results, and only cancellation and non-runtime throwables leave doSync.
 */
class SamsungHealthSyncEngine(
    private val components: SamsungHealthSyncDependencies,
) {
    companion object {
        private val SHORT_TIMEOUT: Duration = Duration.ofMinutes(5)
        private val retentionPeriod: Duration = Duration.ofDays(1825)
        private val MONTH_WINDOW: Duration = Duration.ofDays(30)

        private val REQUIRED_DATA_TYPES: Set<HealthDataType> = setOf(
            HealthDataType.HEART_RATE,
            HealthDataType.SLEEP,
            HealthDataType.BODY_COMPOSITION,
            HealthDataType.ACTIVITY_SUMMARY,
        )
        private val allPermissions: Set<DataCategory> = DataCategory.values().toSet()
        private val locksByUser = ConcurrentHashMap<String, UserSyncLocks>()
    }

    class SyncDisabledException : RuntimeException()

    class AccountChangedException : RuntimeException()

    /**
     * The no-argument form has a null cause. doSync maps this to a non-retried INVALID_QUEUE
     * failure, because decoding the same payload again would fail the same way.
     */
    class QueueDecodeException : RuntimeException {
        constructor() : this(null)

        constructor(cause: Throwable?) : super(cause)
    }

    /**
     * doSync takes this holder from its caller and uses only downloadMutex, holding it around each
     * health client call.
     */
    class UserSyncLocks {
        val authMutex: Mutex = Mutex()
        val generalLock: Mutex = Mutex()
        val downloadMutex: Mutex = Mutex()
    }

    suspend fun doSync(
        userId: String,
        startTime: Instant?,
        trigger: SyncTrigger,
        scope: SyncScope,
        locks: UserSyncLocks,
        token: String?,
        workId: String?,
    ): SamsungHealthSyncResult {
        AppLog.logInfo("SamsungHealthSyncEngine", "sync start: userId=$userId, trigger=$trigger, scope=$scope")
        // A blank id, or one that is no longer the signed-in user, fails before any state is read
        // or written.
        if (userId.isBlank() || components.currentUserId() != userId) {
            AppLog.logWarn("SamsungHealthSyncEngine", "sync skip: account changed, userId=$userId, scope=$scope")
            return fail(trigger, SyncReason.ACCOUNT_CHANGED)
        }
        if (!components.getDataSource().isEnabled()) {
            AppLog.logInfo("SamsungHealthSyncEngine", "sync skip: disabled, userId=$userId, scope=$scope")
            return SamsungHealthSyncResult(SyncOutcome.SKIPPED, trigger, SyncReason.DISABLED)
        }
        val grantState: ConnectionState = components.getDataSource().connectionState()
        if (grantState != ConnectionState.BOUND) {
            AppLog.logInfo("SamsungHealthSyncEngine", "sync skip: grant not bound, userId=$userId, scope=$scope")
            return SamsungHealthSyncResult(SyncOutcome.SKIPPED, trigger, SyncReason.GRANT_NOT_BOUND)
        }

        try {
            coroutineContext.ensureActive()
            // Health client calls are serialized through downloadMutex. The lock is held only for
            // the call itself and released before the status is examined.
            val platformStatus = locks.downloadMutex.withLock {
                components.getHealthClient().checkAvailability()
            }
            if (platformStatus.availability != AvailabilityStatus.AVAILABLE) {
                AppLog.logWarn(
                    "SamsungHealthSyncEngine",
                    "sync platform unavailable: availability=${platformStatus.availability}, userId=$userId, scope=$scope",
                )
                return when (platformStatus.availability) {
                    AvailabilityStatus.UNAVAILABLE -> retry(trigger, SyncReason.SDK)
                    AvailabilityStatus.NOT_AUTHORIZED_APP -> revokeLocalAccess(userId, trigger)
                    else -> fail(trigger, SyncReason.PLATFORM_UNAVAILABLE)
                }
            }

            // Stored permission names that no longer map to a data type are dropped.
            val storedPermissions = components.getDataSource().storedPermissions()
            // LinkedHashSet keeps the stored order. valueOf throws on an unknown name, and
            // runCatching turns that into null, so the name is dropped.
            val grantedTypes = storedPermissions.mapNotNullTo(LinkedHashSet()) { name ->
                runCatching { HealthDataType.valueOf(name) }.getOrNull()
            }
            val actualPermissions = locks.downloadMutex.withLock {
                components.getHealthClient().getGrantedPermissions(allPermissions)
            }
            // A size difference means a stored name did not map to a type, or was a duplicate. For
            // example, stored [HEART_RATE, X] gives one type against two names, so local access is
            // revoked. An empty grant also revokes. So does any stored type the platform no longer
            // reports as granted.
            if (grantedTypes.isEmpty() || grantedTypes.size != storedPermissions.size ||
                !actualPermissions.containsAll(grantedTypes)
            ) {
                AppLog.logWarn(
                    "SamsungHealthSyncEngine",
                    "sync permission mismatch, revoking local access: userId=$userId, stored=$storedPermissions, actual=$actualPermissions, scope=$scope",
                )
                return revokeLocalAccess(userId, trigger)
            }
            // Work is marked started only after every preflight check has passed. A skipped,
            // failed or revoked pass never marks its token.
            if (token != null) {
                components.getWorkTracker().markStarted(token)
            }

            // A MANUAL request whose work has already completed is only acknowledged.
            if (scope == SyncScope.RUN && trigger == SyncTrigger.MANUAL && workId != null) {
                // The checkpoint is cleared only when it belongs to this same work id. A
                // checkpoint from other work is left for the resume step below.
                if (components.getDataSource().lastCompletedWorkId() == workId) {
                    if (components.getDataSource().checkpointWorkId() == workId) {
                        components.getDataSource().clearCheckpoint()
                    }
                    if (token != null) {
                        components.getWorkTracker().markCompleted(token)
                    }
                    AppLog.logInfo(
                        "SamsungHealthSyncEngine",
                        "sync: completed MANUAL work replayed, skip pending drain and fresh RUN read, userId=$userId",
                    )
                    return SamsungHealthSyncResult(SyncOutcome.SUCCESS, trigger)
                }
            }

            // A non-null result from draining ends this pass before any checkpoint or fresh read.
            val drained = drainPendingQueues(userId, trigger, scope, token)
            if (drained != null) {
                AppLog.logInfo(
                    "SamsungHealthSyncEngine",
                    "sync end early after drainPendingQueues: result=$drained, userId=$userId, scope=$scope",
                )
                return drained
            }
            ensureSyncAllowed(userId)

            // Finish a checkpointed RUN queue left by an earlier sync.
            if (scope == SyncScope.RUN) {
                val checkpointCursor = components.getDataSource().checkpointCursor()
                if (checkpointCursor != null) {
                    val checkpointWorkId = components.getDataSource().checkpointWorkId()
                    val workTracked = components.getDataSource().isCheckpointWorkTracked()
                    val sameWork = workId != null && checkpointWorkId == workId
                    // The cursor is advanced before the checkpoint is cleared. If a step between
                    // them fails, the checkpoint is still there and is resumed on the next pass.
                    components.checkpointStore.advanceCursor(checkpointCursor)
                    val store = components.checkpointStore
                    if (workTracked && checkpointWorkId != null) {
                        store.recordCompletedWork(checkpointWorkId)
                    }
                    store.clearCheckpoint()
                    // A non-MANUAL trigger, or a MANUAL trigger for the checkpointed work, treats
                    // the resumed queue as this request's result. A MANUAL request for different
                    // work continues to a fresh read.
                    if (trigger != SyncTrigger.MANUAL || sameWork) {
                        if (token != null) {
                            components.getWorkTracker().markCompleted(token)
                        }
                        AppLog.logInfo(
                            "SamsungHealthSyncEngine",
                            "sync resumed RUN queue completed, sameWork=$sameWork, cursor advanced to $checkpointCursor, userId=$userId",
                        )
                        return SamsungHealthSyncResult(SyncOutcome.SUCCESS, trigger)
                    }
                    AppLog.logInfo(
                        "SamsungHealthSyncEngine",
                        "sync: new MANUAL work completed the previous RUN checkpoint (cursor=$checkpointCursor) and will fetch fresh SDK data, userId=$userId",
                    )
                }
            }

            when (scope) {
                // Runs need EXERCISE, which is not in REQUIRED_DATA_TYPES. Metrics need any one
                // required type. Without the needed grant, the scope falls through to success with
                // nothing read.
                SyncScope.RUN -> if (grantedTypes.contains(HealthDataType.EXERCISE)) {
                    val runs = syncRuns(userId, startTime, trigger, token, workId)
                    if (runs != null) {
                        AppLog.logInfo(
                            "SamsungHealthSyncEngine",
                            "sync end early after syncRuns: result=$runs, userId=$userId",
                        )
                        return runs
                    }
                }
                SyncScope.METRIC -> if (grantedTypes.any { it in REQUIRED_DATA_TYPES }) {
                    val metrics = syncMetrics(userId, startTime, trigger, grantedTypes)
                    if (metrics != null) {
                        AppLog.logInfo(
                            "SamsungHealthSyncEngine",
                            "sync end early after syncMetrics: result=$metrics, userId=$userId",
                        )
                        return metrics
                    }
                }
            }

            ensureSyncAllowed(userId)
            // Only RUN work is marked completed here. A METRIC pass with a token stays started.
            if (scope == SyncScope.RUN && token != null) {
                components.getWorkTracker().markCompleted(token)
            }
            AppLog.logInfo("SamsungHealthSyncEngine", "sync success: userId=$userId, trigger=$trigger, scope=$scope")
            return SamsungHealthSyncResult(SyncOutcome.SUCCESS, trigger)
        } catch (e: CancellationException) {
            throw e
        } catch (e: AccountChangedException) {
            AppLog.logWarn(
                "SamsungHealthSyncEngine",
                "sync failed: account changed during sync, userId=$userId, scope=$scope",
            )
            return fail(trigger, SyncReason.ACCOUNT_CHANGED)
        } catch (e: SyncDisabledException) {
            AppLog.logInfo(
                "SamsungHealthSyncEngine",
                "sync stopped: disabled during sync, userId=$userId, scope=$scope",
            )
            // User data and the checkpoint are cleared only if the source is still disabled when
            // the exception is handled.
            if (!components.getDataSource().isEnabled()) {
                components.getDataCleaner().clearUserData(userId)
                components.getDataSource().clearCheckpoint()
            }
            return SamsungHealthSyncResult(SyncOutcome.SKIPPED, trigger, SyncReason.DISABLED)
        } catch (e: SamsungHealthAccessException) {
            AppLog.logWarn(
                "SamsungHealthSyncEngine",
                "sync access exception: availability=${e.availability}, userId=$userId, scope=$scope, message=${e.message}",
            )
            // This uses the same mapping as the preflight availability check, so an access error
            // raised mid-sync is treated like one found at the start.
            return when (e.availability) {
                AvailabilityStatus.UNAVAILABLE -> retry(trigger, SyncReason.SDK)
                AvailabilityStatus.NOT_AUTHORIZED_APP -> revokeLocalAccess(userId, trigger)
                else -> fail(trigger, SyncReason.PLATFORM_UNAVAILABLE)
            }
        } catch (e: QueueDecodeException) {
            AppLog.logError("SamsungHealthSyncEngine", "sync failed: invalid queue payload, userId=$userId, scope=$scope", e)
            return fail(trigger, SyncReason.INVALID_QUEUE)
        } catch (e: SamsungHealthRemoteException) {
            AppLog.logWarn("SamsungHealthSyncEngine", "sync retry: remote error, userId=$userId, scope=$scope, message=${e.message}")
            return retry(trigger, SyncReason.NETWORK)
        } catch (e: IOException) {
            AppLog.logWarn("SamsungHealthSyncEngine", "sync retry: io error, userId=$userId, scope=$scope, message=${e.message}")
            return retry(trigger, SyncReason.NETWORK)
        } catch (e: RuntimeException) {
            AppLog.logError("SamsungHealthSyncEngine", "sync retry: unexpected error, userId=$userId, scope=$scope", e)
            return retry(trigger, SyncReason.INTERNAL)
        }
    }
}
