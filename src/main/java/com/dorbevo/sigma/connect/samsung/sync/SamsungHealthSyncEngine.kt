/*
 * Syncs Samsung Health data for the signed-in user. It checks platform availability and stored
 * grants, then drains queued uploads. It then reads new run sessions or daily metrics over a time
 * window that starts from a saved cursor, queues them as pending upload rows and sends them to the
 * backend. sync picks a per-user mutex by scope and calls doSync, which runs drainPendingQueues
 * and then syncRuns or syncMetrics; these hand batches to uploadRuns or uploadMetrics. Cursors,
 * grants, the enabled flag and checkpoints live in components.stateStore, and the queue and run
 * receipts live in components.pendingStore. ensureSyncAllowed runs between steps, so an account
 * switch or disable stops the pass through exceptions that doSync turns into results.
 */
package com.dorbevo.sigma.connect.samsung.sync

import android.util.Log
import app.room.ConnectionState
import app.health.api.AvailabilityStatus
import app.health.api.DataCategory
import app.health.api.Permission as Permission2
import java.time.Duration
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import com.dorbevo.sigma.connect.samsung.domain.SamsungHealthAccessException
import com.dorbevo.sigma.connect.samsung.network.SamsungHealthRemoteException
import app.log.AppLog
import java.io.IOException
import java.time.Instant
import app.room.SamsungPendingUploadEntity
import app.room.UploadType
import samsung.health.SamsungHealthGrantRequest
import java.security.NoSuchAlgorithmException
import app.health.api.Permission
import app.health.api.SyncMode
import app.health.api.TimeWindow
import app.metrics.MetricMapper
import app.metrics.MetricMapper.Companion.toIntSafe
import app.metrics.MetricMapper.Companion.toNonNegativeInt
import app.metrics.MetricMapper.Companion.toPeriodMillis
import samsung.health.SamsungHealthMetricItem
import samsung.health.SamsungMetricPayload
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.roundToInt
import app.health.api.ExerciseType
import app.util.math.MathUtils
import com.google.gson.JsonParser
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
import com.google.gson.JsonParseException
import kotlinx.coroutines.currentCoroutineContext
import samsung.health.HealthProfileUpdateRequest

/**
 * Keeps no state of its own beyond components. Per-user locks live in the companion's map, so two
 * engine instances for the same user share the same mutexes.
 */
class SamsungHealthSyncEngine(
    private val components: SamsungHealthSyncDependencies,
) {

    // Mutexes held for one user
    class UserSyncLocks {
        /**
         * Serializes METRIC-scope calls of sync for one user.
         */
        val syncMutex = Mutex()
        val writeMutex = Mutex()
        /**
         * Held around checkAuthorization's SDK check, by withRunSyncLock, and around the change
         * read in syncRuns.
         */
        val runMutex = Mutex()
        val authMutex: Mutex = Mutex()
        /**
         * Serializes runForUser blocks and RUN-scope calls of sync for one user, so a RUN sync and
         * a runForUser block for that user never overlap.
         */
        val generalLock: Mutex = Mutex()
        /**
         * Guards the availability check, the permission query and the metric read. It is held for
         * each single data-source call only, not for the whole pass.
         */
        val downloadMutex: Mutex = Mutex()
        val uploadLock = Mutex()
        val cleanupLock = Mutex()
    }

    /**
     * Thrown by ensureSyncAllowed when the enabled flag is off mid-pass. doSync maps it to SKIPPED
     * with DISABLED.
     */
    class SyncDisabledException : RuntimeException()

    /**
     * Thrown by ensureSyncAllowed when the current user no longer matches. doSync maps it to
     * FAILURE with ACCOUNT_CHANGED.
     */
    class AccountChangedException : RuntimeException()

    /**
     * Raised when a queued payload cannot be decoded. doSync maps it to FAILURE with
     * INVALID_QUEUE, not to a retry as it does for network errors.
     */
    class QueueDecodeException : RuntimeException {
        /**
         * Used when fromJson returns null, so there is no underlying parse error to attach.
         */
        constructor() : this(null)

        constructor(cause: Throwable?) : super(cause)
    }

    /**
     * Shared by all engine instances: constants, the per-user lock map and the two result
     * builders.
     */
    companion object SyncEngineCompanion {
        /**
         * Overlap taken off a saved cursor, so a new window starts five minutes before the
         * previous end. For example, a cursor of 10:00 gives a start of 09:55.
         */
        private val SHORT_TIMEOUT = Duration.ofMinutes(5)
        private val MAX_LOOKBACK = Duration.ofDays(1825)
        /**
         * Metric window length for manual passes and for passes with no saved cursor.
         */
        private val WEEK_WINDOW = Duration.ofDays(7)
        /**
         * Window length for manual run passes.
         */
        private val MONTH_WINDOW = Duration.ofDays(30)
        /**
         * A METRIC pass reads only when at least one of these grants is held. EXERCISE is checked
         * on its own for RUN.
         */
        private val REQUIRED_DATA_TYPES = setOf(
            Permission2.HEART_RATE,
            Permission2.SLEEP,
            Permission2.BODY_COMPOSITION,
            Permission2.ACTIVITY_SUMMARY,
        )
        
        // All permissions, passed explicitly to getGrantedPermissions().
        private val ALL_PERMISSIONS: Set<DataCategory> = DataCategory.values().toSet()
        
        // userId -> per-user lock holder
        private val locksByUser = ConcurrentHashMap<String, UserSyncLocks>()
        
        /**
         * Kotlin's getOrPut on a ConcurrentMap uses putIfAbsent, so concurrent first calls for one
         * user all get the instance that was stored. Entries are never removed here.
         */
        private fun lockFor(userId: String): UserSyncLocks = locksByUser.getOrPut(userId) { UserSyncLocks() }
        /**
         * Lookback for a non-manual run pass with no cursor, so the first automatic read spans
         * 1825 days before start.
         */
        private val retentionPeriod: Duration = Duration.ofDays(1825)
        /**
         * Passed to getGrantedPermissions in doSync, so the SDK reports every category the app
         * holds and not just the stored ones.
         */
        private val allPermissions: Set<DataCategory> = DataCategory.values().toSet()

        val FIVE_MINUTES: Duration = Duration.ofMinutes(5L)
        val DAYS_1825: Duration = Duration.ofDays(1825L)
        val THIRTY_DAYS: Duration = Duration.ofDays(30L)
        val ALL_DATA_CATEGORIES: Set<DataCategory> = DataCategory.values().toSet()

        private const val TAG = "SamsungHealthSyncEngine"
        private val FIVE_YEAR_WINDOW = Duration.ofDays(1825)
        /**
         * Most queued runs handled per pass. uploadRuns sends each one as its own request.
         */
        private const val RUN_BATCH_LIMIT = 20
        /**
         * Most queued metric rows handled per pass. uploadMetrics sends them all in one request.
         */
        private const val METRICS_BATCH_LIMIT = 100

        suspend fun <T> runForUser(
            userId: String,
            block: suspend () -> T
        ): T {
            // Takes generalLock, the same mutex sync takes for RUN scope, so this block and a RUN
            // sync of the same user wait for each other.
            val lock = lockFor(userId).generalLock
            // Mutex is not reentrant. A block that calls runForUser again for the same user suspends
            // forever.
            lock.lock()
            // lock() comes before try, so the finally block unlocks only a lock that is actually
            // held. An exception or cancellation in block still releases it.
            try {
                return block()
            } finally {
                lock.unlock()
            }
        }

        /** Runs [block] holding the user's run mutex, so SDK reads for one user never overlap. */
        suspend fun <T> withRunSyncLock(
            userId: String,
            block: suspend () -> T
        ): T = lockFor(userId).runMutex.withLock { block() }

        /**
         * Builds a FAILURE result. It is used for account changes, denied access, bad queue data
         * and unlisted platform states.
         */
        private fun fail(
            trigger: SyncTrigger,
            reason: SyncReason
        ): SamsungHealthSyncResult =
            SamsungHealthSyncResult(
                SyncOutcome.FAILURE,
                trigger,
                reason,
            )

        /**
         * Builds a RETRY result. It is used for SDK unavailability, network and unexpected errors,
         * and queues that still hold rows.
         */
        private fun retry(
            trigger: SyncTrigger,
            reason: SyncReason
        ): SamsungHealthSyncResult =
            SamsungHealthSyncResult(
                SyncOutcome.RETRY,
                trigger,
                reason,
            )
    }

    // -----------------------------------------------------------------------
    // Authorization
    // -----------------------------------------------------------------------
    
    /**
     * checkAuthorization — verifies Samsung Health access.
     *
     * Returns false for a blank [userId] or when no valid grants are stored; otherwise
     * runs the SDK check while holding the user's run mutex.
     */
    suspend fun checkAuthorization(userId: String): Boolean {
        // A blank id cannot match the current user, so it is rejected before any lock is taken.
        if (userId.isBlank()) return false
        
        // Cheap check outside the mutex. A user who is not current, is disabled, is unbound or has
        // an unknown stored grant never waits for runMutex.
        getGrantedDataTypes(userId) ?: return false
        
        val locks = lockFor(userId)
        // Holding runMutex keeps this SDK query from overlapping the change read in syncRuns for
        // the same user.
        return locks.runMutex.withLock {
            checkAuthorizationWithSdk(userId)
        }
    }

    
    private suspend fun checkAuthorizationWithSdk(userId: String): Boolean {
        return try {
            // Read again under the lock, because state may have changed while the caller waited
            // for runMutex.
            val approvedGrants = getGrantedDataTypes(userId) ?: return false
            
            coroutineContext.ensureActive()
            // SDK calls may throw. Any exception here other than cancellation ends in false
            // instead of escaping.
            val status = components.dataSource.checkAvailability()
            
            if (status.availability != AvailabilityStatus.AVAILABLE) return false
            
            // Stored grants must still be valid after the availability check
            getGrantedDataTypes(userId) ?: return false
            
            // Asks for every category, then requires the stored set to be a subset. Extra SDK
            // grants are fine, but a revoked stored grant fails. For example, stored {SLEEP,
            // HEART_RATE} against SDK {SLEEP} gives false.
            val grantedCategories = components.dataSource.getGrantedPermissions(ALL_PERMISSIONS)
            grantedCategories.containsAll(approvedGrants)
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: Exception) {
            Log.d("SamsungHealthSyncEngine", "checkAuthorization: Samsung SDK check failed, userId=$userId", e)
            false
        }
    }

    
    /**
     * Returns the data types stored as granted for [userId], or null when the user is not
     * the current one, the connection is disabled or not bound, or any stored name is unknown.
     */
    private fun getGrantedDataTypes(userId: String): Set<Permission2>? {
        val stored = components.stateStore
        
        // Any of these three conditions gives null, which callers treat the same as having no
        // grants.
        return if (components.currentUserId() != userId ||
            stored.isEnabled == false ||
            stored.status() != ConnectionState.BOUND
        ) {
            null
        } else {
            val token = stored.scopes()
            // Unknown names are dropped here and then caught by the size check below. Stored
            // [SLEEP, FOO] parses to {SLEEP}, size 1 against 2, so the result is null. Duplicates
            // such as [SLEEP, SLEEP] also give null because the set shrinks to 1.
            val parsed = token.mapNotNull { runCatching { Permission2.valueOf(it) }.getOrNull() }.toSet()
            // Any unknown stored name invalidates the whole set.
            val allParsed = parsed.isNotEmpty() && parsed.size == token.size
            // An empty stored list also gives null, so an empty grant set never counts as granted.
            if (allParsed) parsed else null
        }
    }

    /**
     * Runs one sync pass while the caller holds the scope mutex from sync. The steps are gate
     * checks, platform and grant checks, a queue drain, checkpoint resume, then a fresh run or
     * metric read. A non-null result from any step ends the pass, and reaching the end means
     * SUCCESS. token is handed to the progress reporter, and workId is matched against stored work
     * tokens.
     */
    suspend fun doSync(
        userId: String,
        startTime: Instant,
        trigger: SyncTrigger,
        scope: SyncScope,
        locks: UserSyncLocks,
        token: String?,
        workId: String?,
    ): SamsungHealthSyncResult {
        AppLog.logInfo("SamsungHealthSyncEngine", "sync start: userId=$userId, trigger=$trigger, scope=$scope")
        // Checked before touching any store, so a request for another account changes nothing and
        // fails with ACCOUNT_CHANGED.
        if (userId.isBlank() || components.currentUserId() != userId) {
            AppLog.logWarn("SamsungHealthSyncEngine", "sync skip: account changed, userId=$userId, scope=$scope")
            return fail(trigger, SyncReason.ACCOUNT_CHANGED)
        }
        // A disabled or unbound connection returns SKIPPED and leaves the queues alone. Only the
        // mid-pass disable path below clears them.
        if (!components.stateStore.isEnabled) {
            AppLog.logInfo("SamsungHealthSyncEngine", "sync skip: disabled, userId=$userId, scope=$scope")
            return SamsungHealthSyncResult(SyncOutcome.SKIPPED, trigger, SyncReason.DISABLED)
        }
        val grantState: ConnectionState? = components.stateStore.status()
        if (grantState != ConnectionState.BOUND) {
            AppLog.logInfo("SamsungHealthSyncEngine", "sync skip: grant not bound, userId=$userId, scope=$scope")
            return SamsungHealthSyncResult(SyncOutcome.SKIPPED, trigger, SyncReason.GRANT_NOT_BOUND)
        }

        try {
            coroutineContext.ensureActive()
            // The mutex is held only for this call, so it cannot overlap other SDK reads guarded
            // by downloadMutex for this user.
            val platformStatus = locks.downloadMutex.withLock {
                components.dataSource.checkAvailability()
            }
            if (platformStatus.availability != AvailabilityStatus.AVAILABLE) {
                AppLog.logWarn(
                    "SamsungHealthSyncEngine",
                    "sync platform unavailable: availability=${platformStatus.availability}, userId=$userId, scope=$scope",
                )
                // UNAVAILABLE is retried. NOT_AUTHORIZED_APP wipes local access and fails with
                // ACCESS_DENIED. Every other status fails with PLATFORM_UNAVAILABLE.
                return when (platformStatus.availability) {
                    AvailabilityStatus.UNAVAILABLE -> retry(trigger, SyncReason.SDK)
                    AvailabilityStatus.NOT_AUTHORIZED_APP -> revokeLocalAccess(userId, trigger)
                    else -> fail(trigger, SyncReason.PLATFORM_UNAVAILABLE)
                }
            }

            // Stored permission names that no longer map to a data type are dropped.
            val storedPermissions = components.stateStore.scopes()
            // An unknown or duplicate name makes this set smaller than storedPermissions, which
            // fails the size check below.
            val grantedTypes = storedPermissions.mapNotNullTo(LinkedHashSet()) { name ->
                runCatching { Permission2.valueOf(name) }.getOrNull()
            }
            val actualPermissions = locks.downloadMutex.withLock {
                components.dataSource.getGrantedPermissions(allPermissions)
            }
            // Local access is revoked and the pass returns FAILURE with ACCESS_DENIED in any of
            // these cases: an empty store, an unknown or duplicate name, or a stored grant the SDK
            // no longer reports. For example, stored [EXERCISE, SLEEP] with only EXERCISE granted
            // by the SDK revokes.
            if (grantedTypes.isEmpty() || grantedTypes.size != storedPermissions.size ||
                !actualPermissions.containsAll(grantedTypes)
            ) {
                AppLog.logWarn(
                    "SamsungHealthSyncEngine",
                    "sync permission mismatch, revoking local access: userId=$userId, stored=$storedPermissions, actual=$actualPermissions, scope=$scope",
                )
                return revokeLocalAccess(userId, trigger)
            }
            // The token reaches requestSync here, before any queue or SDK work.
            // requestAuthorization is called only on the RUN-scope SUCCESS paths below.
            if (token != null) {
                components.syncProgressReporter.requestSync(token)
            }

            // A MANUAL request whose work has already completed is only acknowledged.
            if (scope == SyncScope.RUN && trigger == SyncTrigger.MANUAL && workId != null) {
                // If lastCompletedToken equals workId, this manual work already finished, so the
                // replay returns SUCCESS without draining or reading. The checkpoint is cleared
                // only when its token is this same work.
                if (components.stateStore.lastCompletedToken() == workId) {
                    if (components.stateStore.readFinalCommitToken() == workId) {
                        components.stateStore.clearPending()
                    }
                    if (token != null) {
                        components.syncProgressReporter.requestAuthorization(token)
                    }
                    AppLog.logInfo(
                        "SamsungHealthSyncEngine",
                        "sync: completed MANUAL work replayed, skip pending drain and fresh RUN read, userId=$userId",
                    )
                    return SamsungHealthSyncResult(SyncOutcome.SUCCESS, trigger)
                }
            }

            // Older queued rows go first. If a row is still pending after one batch, the pass ends
            // with RETRY and reads no new data.
            val drained = drainPendingQueues(userId, trigger, scope, token)
            if (drained != null) {
                AppLog.logInfo(
                    "SamsungHealthSyncEngine",
                    "sync end early after drainPendingQueues: result=$drained, userId=$userId, scope=$scope",
                )
                return drained
            }
            // Checked again because the drain can take long enough for the account or the enabled
            // flag to change.
            ensureSyncAllowed(userId)

            // Finish a checkpointed RUN queue left by an earlier sync.
            if (scope == SyncScope.RUN) {
                // A non-null cursor means an earlier RUN pass saved a checkpoint without
                // finishing. It is committed here instead of being read again.
                val checkpointCursor = components.stateStore.beginFinalCommit()
                if (checkpointCursor != null) {
                    val checkpointWorkId = components.stateStore.readFinalCommitToken()
                    val workTracked = components.stateStore.requiresFinalCommit()
                    val sameWork = workId != null && checkpointWorkId == workId
                    // The cursor is committed first, then the tracked work is completed, then the
                    // checkpoint is cleared. syncRuns ends with the same sequence.
                    components.stateStore.commitCursor(checkpointCursor)
                    val store = components.stateStore
                    if (workTracked && checkpointWorkId != null) {
                        store.completeFinalCommit(checkpointWorkId)
                    }
                    store.clearPending()
                    // Non-manual passes, or the same manual work, stop here with SUCCESS. A manual
                    // pass with a different workId finishes the old checkpoint and then reads
                    // fresh data. For example, checkpoint token A with workId B and MANUAL commits
                    // A's cursor and then runs syncRuns.
                    if (trigger != SyncTrigger.MANUAL || sameWork) {
                        if (token != null) {
                            components.syncProgressReporter.requestAuthorization(token)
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
                // Without the EXERCISE grant a RUN pass reads nothing and still reaches SUCCESS
                // below.
                SyncScope.RUN -> if (grantedTypes.contains(Permission2.EXERCISE)) {
                    val runs = syncRuns(userId, startTime, trigger, token, workId)
                    if (runs != null) {
                        AppLog.logInfo(
                            "SamsungHealthSyncEngine",
                            "sync end early after syncRuns: result=$runs, userId=$userId",
                        )
                        return runs
                    }
                }
                // Any one of the required types is enough. syncMetrics receives all granted types
                // and passes them to the data source read.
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

            // Last gate before SUCCESS, so a change during the read or upload is reported as an
            // error result instead of SUCCESS.
            ensureSyncAllowed(userId)
            if (scope == SyncScope.RUN && token != null) {
                components.syncProgressReporter.requestAuthorization(token)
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
            // Queues are cleared only if the flag is still off when the exception is handled, so a
            // quick re-enable keeps the queued rows.
            if (!components.stateStore.isEnabled) {
                components.pendingStore.clearPending(userId)
                components.stateStore.clearPending()
            }
            return SamsungHealthSyncResult(SyncOutcome.SKIPPED, trigger, SyncReason.DISABLED)
        } catch (e: SamsungHealthAccessException) {
            // Uses the same availability mapping as the pre-check above, applied when the
            // exception is thrown later in the pass.
            AppLog.logWarn(
                "SamsungHealthSyncEngine",
                "sync access exception: availability=${e.availability}, userId=$userId, scope=$scope, message=${e.message}",
            )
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

    /**
     * Uploads at most one batch from the queue that matches scope, then probes for one more row.
     * It returns RETRY with QUEUE_REMAINS if a row is left, or null so doSync goes on. For
     * example, 25 queued runs with limit 20 sends 20; if pending still returns a row, the result
     * is RETRY.
     */
    suspend fun drainPendingQueues(
        userId: String,
        trigger: SyncTrigger,
        scope: SyncScope,
        accessToken: String?,
    ): SamsungHealthSyncResult? {
        val queueType = scope.pendingQueueType
        val batchSize =
            when (queueType) {
                UploadType.RUN -> RUN_BATCH_LIMIT
                UploadType.METRIC -> METRICS_BATCH_LIMIT
            }
        // Upload errors are not caught here. They propagate to doSync, which turns them into RETRY
        // or FAILURE results.
        val queuedItems = components.pendingStore.pending(userId, queueType, batchSize)
        if (queuedItems.isNotEmpty()) {
            AppLog.logInfo(TAG, "drainPendingQueues: uploading ${queuedItems.size} pending $queueType(s), userId=$userId")
            when (queueType) {
                UploadType.RUN -> uploadRuns(userId, queuedItems, accessToken)
                UploadType.METRIC -> uploadMetrics(userId, queuedItems)
            }
        }
        // Limit 1 is only an emptiness probe.
        val remaining = components.pendingStore.pending(userId, queueType, 1)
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

    /**
     * Called before and after long steps all through this class. It only throws, and doSync turns
     * each exception into a result.
     */
    fun ensureSyncAllowed(expectedUserId: String) {
        if (components.currentUserId() != expectedUserId) {
            throw AccountChangedException()
        }
        if (!components.stateStore.isEnabled) {
            throw SyncDisabledException()
        }
    }

    /**
     * A run counts as acknowledged only when a receipt exists for the same user and record key,
     * its hashVersion is 1, and its hash matches. A missing receipt or any other version gives
     * false, so the run is uploaded.
     */
    suspend fun isRunAcknowledged(
        item: SamsungPendingUploadEntity,
        hash: String,
    ): Boolean {
        val receipt =
            components.pendingStore.fetchRunReceipt(
                userId = item.userId,
                recordKey = item.recordKey,
            ) ?: return false
        return receipt.hashVersion == 1 && receipt.payloadHash == hash
    }

    /**
     * Wipes local state after the SDK reports lost access. It clears queued uploads and stored
     * state, turns the connection off, disconnects the progress reporter and reports the unbind to
     * the server. The result is FAILURE with ACCESS_DENIED.
     */
    suspend fun revokeLocalAccess(
        userId: String,
        trigger: SyncTrigger,
    ): SamsungHealthSyncResult {
        AppLog.logWarn(
            "SamsungHealthSyncEngine",
            "revokeLocalAccess: clearing local state, userId=$userId, trigger=$trigger",
        )
        components.pendingStore.clearPending(userId)
        components.stateStore.clear()
        // Once the flag is false, later ensureSyncAllowed calls throw SyncDisabledException.
        components.stateStore.isEnabled = false
        components.syncProgressReporter.disconnect()
        // The server report is best effort. A failure is logged and the local revoke still returns
        // its result.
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

    /**
     * Entry point. It picks the mutex for scope, waits for it, then runs doSync while holding it.
     * RUN and METRIC syncs of one user use different mutexes and can run at the same time; two
     * syncs of the same scope wait in turn.
     */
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
        val mutex =
            when (scope) {
                SyncScope.RUN -> locks.generalLock
                SyncScope.METRIC -> locks.syncMutex
            }

        // isLocked only feeds the log. The call still waits in withLock, and the lock state can
        // change before it does.
        if (mutex.isLocked) {
            AppLog.logWarn(
                "SamsungHealthSyncEngine",
                "sync: another $scope sync is running for userId=$userId, trigger=$trigger will wait",
            )
        }
        return mutex.withLock {
            // Tokens are only passed on for run syncs and only when not blank.
            val resolvedAccessToken =
                accessToken?.takeIf {
                    // For METRIC scope both values become null whatever was passed. A blank token
                    // such as "  " also becomes null for RUN.
                    scope == SyncScope.RUN && !it.isBlank()
                }
            val resolvedRefreshToken =
                refreshToken?.takeIf {
                    scope == SyncScope.RUN && !it.isBlank()
                }
            // resolvedRefreshToken fills doSync's workId parameter, so the manual-work matching in
            // doSync compares stored tokens against it.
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
        // Manual passes always read the last seven days. Otherwise, with cursor 10:00 and now
        // 12:00 the window is 09:55 to 12:00. A cursor of 12:10 gives 12:05, which is clamped to
        // 12:00, giving an empty window. With no cursor the window starts seven days back.
        val window = if (isManual) {
            TimeWindow(now.minus(WEEK_WINDOW), now)
        } else {
            // Start a little before the saved cursor, but never after now.
            val safeStart = (cursor?.minus(SHORT_TIMEOUT) ?: now.minus(WEEK_WINDOW))
                .let { if (it.isAfter(now)) now else it }
            TimeWindow(safeStart, now)
        }
        // CHANGES is used only when a cursor exists and the trigger is not MANUAL.
        val syncMode = if (cursor == null || isManual) SyncMode.FULL else SyncMode.CHANGES
        val zoneId = components.zoneId()
        // Today's date in the device zone. Daily records dated today are filtered out below, so
        // only earlier days are sent.
        val localDate = now.atZone(zoneId).toLocalDate()
        AppLog.logInfo(
            TAG,
            "syncMetrics: start, mode=$syncMode, window=$window, forceManualWindow=$isManual, permissions=$requiredPermissions, userId=$userId",
        )
        // The lock is released before mapping, so only the data-source read is serialized.
        val records = lockFor(userId).downloadMutex.withLock {
            components.dataSource.readRecords(window, syncMode, zoneId, requiredPermissions)
        }
        ensureSyncAllowed(userId)
        // Only the sleep with the latest end time is sent, with no date filter. Calories and heart
        // rate take the latest day strictly before today.
        val latestSleep = records.sleep.maxByOrNull { it.endTime }
        val latestActiveCalories = records.activeCalories.filter { it.date.isBefore(localDate) }.maxByOrNull { it.date }
        val latestMaxHeartRate = records.maxHeartRates.filter { it.date.isBefore(localDate) }.maxByOrNull { it.date }
        val payloads = mutableListOf<SamsungMetricPayload>()
        if (latestSleep != null) {
            val duration = latestSleep.duration
            val totalMinutes = duration.toMinutes()
            // Hours are rounded half-up to two places. 451 minutes is 7.5166…, sent as 7.52, and
            // 450 gives 7.5. toMinutes has already dropped any leftover seconds.
            val totalSleepHours = BigDecimal(totalMinutes / 60.0).setScale(2, RoundingMode.HALF_UP).toDouble()
            val bedTime = latestSleep.startTime.atZone(zoneId).format(MetricMapper.DATE_TIME_FORMATTER)
            val wakeTime = latestSleep.endTime.atZone(zoneId).format(MetricMapper.DATE_TIME_FORMATTER)
            val sleepMetricValue = MetricMapper.SleepMetricValue(totalSleepHours, bedTime, wakeTime)
            val sleepItem = SamsungHealthMetricItem(
                dataTime = latestSleep.endTime.toEpochMilli(),
                key = "SLEEP_DURATION",
                value = components.payloadMapper.gson.toJson(sleepMetricValue),
            )
            // The uid plus the key forms the queue record key, so the same sleep session maps to
            // the same row on every pass.
            payloads += SamsungMetricPayload("${latestSleep.uid}:SLEEP_DURATION", sleepItem)
        }
        if (latestActiveCalories != null) {
            val calories = latestActiveCalories.calories
            // NaN or infinite values produce no row. Finite calories are truncated by toInt, so
            // 412.9 becomes 412.
            val activeCaloriesRecord = if (calories.isFinite()) {
                components.payloadMapper.buildRecord(
                    createTime = latestActiveCalories.date.atStartOfDay(zoneId).toInstant().toEpochMilli(),
                    key = "ACTIVE_METABOLISM",
                    value = calories.toInt(),
                    syncId = "active_calories:${latestActiveCalories.date}",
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
            // roundToInt rounds to nearest, so 171.5 becomes 172, unlike the truncation used for
            // calories. roundToInt throws on NaN, which the isFinite check keeps out.
            val maxHeartRateRecord = if (beatsPerMinute.isFinite()) {
                components.payloadMapper.buildRecord(
                    createTime = latestMaxHeartRate.date.atStartOfDay(zoneId).toInstant().toEpochMilli(),
                    key = "MAX_HEART_RATE",
                    value = beatsPerMinute.roundToInt(),
                    syncId = "max_heart_rate:${latestMaxHeartRate.date}",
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
        // The METRIC queue is cleared before enqueueing, so each pass replaces any leftover metric
        // rows instead of adding to them. doSync drains older rows before this method runs.
        components.pendingStore.clearQueue(userId, UploadType.METRIC)
        components.pendingStore.enqueue(
            payloads.map { payload ->
                SamsungPendingUploadEntity.create(
                    userId = userId,
                    uploadType = UploadType.METRIC,
                    recordKey = payload.recordKey,
                    payloadJson = components.gson.toJson(payload.item),
                )
            },
        )
        // Sends one batch. An exception from uploadMetrics propagates, and the cursor is not
        // saved.
        components.pendingStore.pending(userId, UploadType.METRIC, METRICS_BATCH_LIMIT)
            .takeIf { it.isNotEmpty() }
            ?.let { uploadMetrics(userId, it) }
        // If a row is still pending, the cursor stays where it was, so the next non-manual pass
        // reads from the old cursor again.
        val remaining = components.pendingStore.pending(userId, UploadType.METRIC, 1)
        if (remaining.isNotEmpty()) {
            AppLog.logError(TAG, "syncMetrics: queue remains after upload, userId=$userId")
            return retry(trigger, SyncReason.QUEUE_REMAINS)
        }
        ensureSyncAllowed(userId)
        // The cursor becomes now, so the next automatic window starts five minutes before now.
        components.stateStore.saveCursor(now)
        AppLog.logInfo(TAG, "syncMetrics: completed, cursor advanced to $now, userId=$userId")
        return null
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
        // Manual passes read 30 days back from start in FULL mode. Otherwise the window starts at
        // the last cursor minus five minutes, or at start minus 1825 days with no cursor, and the
        // start is clamped so it never comes after start.
        val window = if (forceManualWindow) {
            TimeWindow(start.minus(MONTH_WINDOW), start)
        } else {
            val candidate = cursor?.minus(SHORT_TIMEOUT) ?: start.minus(retentionPeriod)
            TimeWindow(if (candidate.isAfter(start)) start else candidate, start)
        }
        val mode = if (cursor == null || forceManualWindow) SyncMode.FULL else SyncMode.CHANGES

        AppLog.logInfo(
            "SamsungHealthSyncEngine",
            "syncRuns: start, mode=$mode, window=$window, " +
                "forceManualWindow=$forceManualWindow, userId=$userId",
        )

        // fetchChanges runs under runMutex, the same mutex checkAuthorization holds for its SDK
        // check.
        val changes = lockFor(userId).runMutex.withLock {
            components.dataSource.fetchChanges(window, mode)
        }
        ensureSyncAllowed(userId)
        // A change record can hold several sessions. Only running, track running and treadmill
        // sessions are kept; other types produce no payload.
        val runPayloads = changes.flatMap { change ->
            val runningSessions = change.sessions.filter { session ->
                session.type == ExerciseType.RUNNING ||
                    session.type == ExerciseType.TRACK_RUNNING ||
                    session.type == ExerciseType.TREADMILL
            }
            // With a single run the key is the bare uid. If a second run later appears in the same
            // record, both runs get timestamped keys, so the first run's key changes.
            val multipleRuns = runningSessions.size > 1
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
                        locationTime = point.time.toEpochMilli(),
                        altitude = point.altitudeMeters,
                    )
                }
                // Fewer than two points marks the run indoor. A single point still produces a
                // sportPoint while isIndoor is true.
                val isDailyRoute = route.size < 2
                val sportPoint = if (route.isEmpty()) {
                    null
                } else {
                    SamsungSportPoint(route)
                }
                // Negative, NaN or infinite distances become null. The same value fills both
                // distance and displayDistance.
                val distance = session.distanceMeters
                    ?.takeIf { value -> value.isFinite() && value >= 0f }
                    ?.let(MathUtils::roundToInt)
                // Logs are sorted by time before mapping, so their order does not depend on the
                // data source.
                val logs = session.logs
                    .sortedBy { it.time }
                    .map { log ->
                        SamsungExerciseLog(
                            timestamp = log.time.toEpochMilli(),
                            heartRate = log.heartRate?.toDouble(),
                            cadence = log.cadence?.toDouble(),
                            power = log.power?.toDouble(),
                            speed = log.speedMetersPerSecond?.toDouble(),
                        )
                    }
                // sportId is the record key, so it matches the queue row's recordKey. runTime is
                // in whole seconds, and negative durations become 0.
                val request = SamsungRunUploadRequest(
                    sportId = recordKey,
                    startTime = session.startTime.toEpochMilli(),
                    endTime = session.endTime.toEpochMilli(),
                    isIndoor = isDailyRoute,
                    exerciseMetrics = SamsungExerciseMetrics(
                        caloriesConsumed = session.caloriesKcal.toNonNegativeInt(),
                        averageSpeed = session.meanSpeed.toPeriodMillis(),
                        fastestSpeed = session.maxSpeed.toPeriodMillis(),
                        distance = distance,
                        runTime = session.duration.seconds.coerceAtLeast(0).toInt(),
                        elevation = SamsungElevation(
                            gain = session.altitudeGainMeters.toIntSafe(),
                            loss = session.altitudeLossMeters.toIntSafe(),
                            max = session.maxAltitude.toIntSafe(),
                            min = session.minAltitude.toIntSafe(),
                        ),
                        heartRate = SamsungHeartRate(
                            average = session.meanHeartRate.toNonNegativeInt(),
                            max = session.maxHeartRate.toNonNegativeInt(),
                            min = session.minHeartRate.toNonNegativeInt(),
                        ),
                        stepFrequencyInfo = SamsungStepFrequency(
                            average = session.meanCadence.toNonNegativeInt(),
                            max = session.maxCadence.toNonNegativeInt(),
                        ),
                        displayDistance = distance,
                    ),
                    sportPoint = sportPoint,
                    exerciseLogs = logs,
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
            SamsungPendingUploadEntity.create(
                userId = userId,
                uploadType = UploadType.RUN,
                recordKey = payload.recordKey,
                payloadJson = components.gson.toJson(payload.request),
            )
        }
        // Rows with the same queueKey collapse into one, the last mapped row winning, so a run
        // mapped twice in one read is queued once.
        val uniqueEntities = entities.associateBy { it.queueKey }.values

        // Manual passes replace the whole RUN queue with every mapped run and skip the
        // acknowledgment filter here. uploadRuns still skips acknowledged runs later.
        val countToUpload = if (forceManualWindow) {
            components.pendingStore.replaceQueue(userId, uniqueEntities.toList())
            uniqueEntities.size
        } else {
            // Each row's JSON is parsed, written in canonical form and hashed with SHA-256 as
            // lowercase hex, then compared with the stored receipt. Matching rows are reported to
            // the progress reporter and left out of the queue.
            val pending = uniqueEntities.filterNot { entity ->
                val canonical = buildString {
                    CanonicalJsonWriter.appendCanonical(
                        this,
                        JsonParser.parseString(entity.payloadJson),
                    )
                }
                val digest = MessageDigest.getInstance("SHA-256")
                    .digest(canonical.toByteArray(Charsets.UTF_8))
                    .joinToString("") { byte -> "%02x".format(byte) }
                val acknowledged = isRunAcknowledged(entity, digest)
                if (acknowledged && token != null) {
                    components.syncProgressReporter.sendEvent(token, entity.recordKey)
                }
                acknowledged
            }
            components.pendingStore.enqueue(pending)
            pending.count()
        }
        // For example, 5 unique runs with 3 queued means 2 were already acknowledged. In manual
        // mode this count is always 0.
        val acknowledgedCount = uniqueEntities.size - countToUpload
        AppLog.logInfo(TAG, "syncRuns: confirmed=$acknowledgedCount, queued=$countToUpload, userId=$userId")

        // Recorded before any upload, so the record exists even if the upload below throws.
        components.stateStore.recordSync(start, traceId, trigger == SyncTrigger.MANUAL)
        components.pendingStore.pending(userId, UploadType.RUN, RUN_BATCH_LIMIT)
            .takeIf { it.isNotEmpty() }
            ?.let { uploadRuns(userId, it, token) }
        // A row left after one batch ends the pass with RETRY and leaves the cursor unchanged.
        if (components.pendingStore.pending(userId, UploadType.RUN, 1).isNotEmpty()) {
            AppLog.logInfo("SamsungHealthSyncEngine", "syncRuns: queue remains after upload, userId=" + userId)
            return retry(trigger, SyncReason.QUEUE_REMAINS)
        }

        ensureSyncAllowed(userId)
        // Uses the saved checkpoint cursor when one exists, otherwise start.
        val finalCursor = components.stateStore.beginFinalCommit() ?: start
        val finalCommitToken = components.stateStore.readFinalCommitToken()
        val finalCommitRequired = components.stateStore.requiresFinalCommit()
        components.stateStore.commitCursor(finalCursor)
        if (finalCommitRequired && finalCommitToken != null) {
            components.stateStore.completeFinalCommit(finalCommitToken)
        }
        components.stateStore.clearPending()
        AppLog.logInfo(
            "SamsungHealthSyncEngine",
            "syncRuns: completed, cursor advanced to $finalCursor, userId=$userId",
        )
        return null
    }

    /**
     * Decodes every row first, then sends them all in one request. A decode failure throws
     * QueueDecodeException before any request is made. A send failure marks every row failed and
     * rethrows, and success marks every row uploaded, so a batch never ends half done.
     */
    suspend fun uploadMetrics(
        userId: String,
        entities: List<SamsungPendingUploadEntity>
    ) {
        AppLog.logInfo(
            TAG,
            "uploadMetrics: start, count=${entities.size}, batchLimit=$METRICS_BATCH_LIMIT, userId=$userId"
        )
        ensureSyncAllowed(userId)
        val items = entities.map { entity ->
            try {
                components.gson.fromJson(entity.payloadJson, SamsungHealthMetricItem::class.java)
                    ?: throw QueueDecodeException()
            } catch (t: JsonParseException) {
                throw QueueDecodeException(t)
            }
        }
        try {
            components.remoteDataSource.uploadMetrics(HealthProfileUpdateRequest(items))
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            AppLog.logError(
                TAG,
                "uploadMetrics: batch upload failed, count=${entities.size}, userId=$userId",
                error
            )
            // Every row in the batch is marked failed by queueKey before the error goes back to
            // doSync.
            components.pendingStore.markFailed(
                userId = userId,
                entityIds = entities.mapTo(LinkedHashSet()) { it.queueKey },
            )
            throw error
        }
        components.pendingStore.markUploaded(
            userId = userId,
            entityIds = entities.mapTo(LinkedHashSet()) { it.queueKey },
        )
        AppLog.logInfo(
            TAG,
            "uploadMetrics: completed, count=${entities.size}, userId=$userId"
        )
    }

    /**
     * Uploads runs one request at a time, in list order. Each row is decoded, serialized again,
     * put in canonical form and hashed. A row whose receipt already matches is marked acknowledged
     * without a request. The first failed upload marks only that row failed and rethrows, so
     * earlier rows keep their state and later rows are left untouched.
     */
    suspend fun uploadRuns(
        userId: String,
        entities: List<SamsungPendingUploadEntity>,
        scopeChunkId: String?
    ) {
        val total = entities.size
        AppLog.logInfo(TAG, "uploadRuns: start, count=$total, batchLimit=$RUN_BATCH_LIMIT, userId=$userId")
        var completed = 0
        // Cancellation and the account and enabled checks run before each row, so a long batch
        // stops between uploads, not during one.
        entities.forEach { entity ->
            currentCoroutineContext().ensureActive()
            ensureSyncAllowed(userId)
            val request = try {
                components.gson.fromJson(entity.payloadJson, SamsungRunUploadRequest::class.java)
                    ?: throw QueueDecodeException()
            } catch (t: JsonParseException) {
                throw QueueDecodeException(t)
            }
            // The hash comes from the decoded and re-serialized request, not from the stored text,
            // so it covers only the fields that map into SamsungRunUploadRequest.
            val requestJson = components.gson.toJson(request)
            val canonicalBuilder = StringBuilder()
            CanonicalJsonWriter.appendCanonical(
                canonicalBuilder,
                JsonParser.parseString(requestJson),
            )
            val canonicalJson = canonicalBuilder.toString()
            // Hex SHA-256 of the canonical JSON form of the request
            val recordKey = MessageDigest.getInstance("SHA-256")
                .digest(canonicalJson.toByteArray(Charsets.UTF_8))
                .joinToString("") { "%02x".format(it) }
            // Acknowledged rows count toward completed and skip the network call.
            if (isRunAcknowledged(entity, recordKey)) {
                scopeChunkId?.let {
                    components.syncProgressReporter.sendEvent(it, entity.recordKey)
                }
                components.pendingStore.markAcknowledged(entity)
                completed += 1
                return@forEach
            }
            val response = try {
                components.remoteDataSource.uploadRun(request)
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                AppLog.logError(
                    TAG,
                    "uploadRuns: upload failed, recordKey=${entity.recordKey}, progress=$completed/$total, userId=$userId",
                    error
                )
                // Only the failing row is marked. Rows before it were already marked uploaded or
                // acknowledged.
                components.pendingStore.markFailed(
                    userId = userId,
                    entityIds = setOf(entity.queueKey),
                )
                throw error
            }
            scopeChunkId?.let {
                components.syncProgressReporter.sendEvent(it, entity.recordKey)
            }
            // The computed hash is stored as nextRecordKey, together with the server note id and
            // the upload time.
            components.pendingStore.markRunUploaded(
                entity = entity,
                nextRecordKey = recordKey,
                uploadedAtMillis = System.currentTimeMillis(),
                serverNoteId = response.noteId,
            )
            completed += 1
        }
        AppLog.logInfo(TAG, "uploadRuns: completed, success=$completed/$total, userId=$userId")
    }

}
