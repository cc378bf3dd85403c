package com.dorbevo.sigma.connect.samsung.sync

import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import app.health.api.DataCategory
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.Mutex
import app.log.AppLog
import samsung.health.HealthProfileUpdateRequest
import samsung.health.SamsungHealthMetricItem
import samsung.health.SamsungRunUploadRequest
import app.room.SamsungPendingUploadEntity
import java.security.MessageDigest
import java.time.Duration
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap

class SamsungHealthSyncEngine internal constructor(
    private val components: SamsungHealthSyncDependencies
) {
    class UserSyncLocks {
        val generalLock = Mutex()
        val uploadLock = Mutex()
        val cleanupLock = Mutex()
    }

    suspend fun uploadMetrics(
        userId: String,
        entities: List<SamsungPendingUploadEntity>
    ) {
        AppLog.logInfo(
            TAG,
            "uploadMetrics: start, count=${entities.size}, batchLimit=$METRICS_BATCH_LIMIT, userId=$userId"
        )
        ensureSyncAllowed(userId)
        // One undecodable or empty payload (null from fromJson) aborts the whole batch before any
        // upload, and nothing is marked.
        val items = entities.map { entity ->
            try {
                components.gson.fromJson(entity.payloadJson, SamsungHealthMetricItem::class.java)
                    ?: throw QueueDecodeException()
            } catch (t: JsonParseException) {
                throw QueueDecodeException(t)
            }
        }
        try {
            // All items go in one request. A failure marks every entity in the batch failed.
            components.remoteDataSource.upload(HealthProfileUpdateRequest(items))
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            AppLog.logError(
                TAG,
                "uploadMetrics: batch upload failed, count=${entities.size}, userId=$userId",
                error
            )
            components.pendingStore.markFailed(
                userId = userId,
                entityIds = entities.mapTo(LinkedHashSet()) { it.id },
            )
            throw error
        }
        components.pendingStore.markUploaded(
            userId = userId,
            entityIds = entities.mapTo(LinkedHashSet()) { it.id },
        )
        AppLog.logInfo(
            TAG,
            "uploadMetrics: completed, count=${entities.size}, userId=$userId"
        )
    }

    suspend fun uploadRuns(
        userId: String,
        entities: List<SamsungPendingUploadEntity>,
        scopeChunkId: String?
    ) {
        val total = entities.size
        AppLog.logInfo(TAG, "uploadRuns: start, count=$total, batchLimit=$RUN_BATCH_LIMIT, userId=$userId")
        var completed = 0
        entities.forEach { entity ->
            currentCoroutineContext().ensureActive()
            ensureSyncAllowed(userId)
            val request = try {
                components.gson.fromJson(entity.payloadJson, SamsungRunUploadRequest::class.java)
                    ?: throw QueueDecodeException()
            } catch (t: JsonParseException) {
                throw QueueDecodeException(t)
            }
            // The key is hashed from the decoded-then-reserialised request, so it covers only the
            // fields SamsungRunUploadRequest keeps, not the raw payload text. The result is 64 hex
            // characters (32 digest bytes, two each).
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
            // A run whose computed key matches its acknowledged state skips the network call but
            // is still reported to the chunk, marked acknowledged and counted as completed.
            if (isRunAcknowledged(entity, recordKey)) {
                scopeChunkId?.let {
                    // Progress is reported under the entity's stored recordKey, not the freshly
                    // hashed one.
                    components.syncProgressReporter.markRecordSynced(
                        chunkId = it,
                        recordKey = entity.recordKey,
                    )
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
                // Only the failing run is marked failed. Earlier runs stay uploaded, later ones
                // are untouched, and the loop stops at the rethrow.
                components.pendingStore.markFailed(
                    userId = userId,
                    entityIds = setOf(entity.id),
                )
                throw error
            }
            scopeChunkId?.let {
                components.syncProgressReporter.markRecordSynced(
                    chunkId = it,
                    recordKey = entity.recordKey,
                )
            }
            // The new hash is stored as nextRecordKey, so a later pass over the same request can
            // match it in isRunAcknowledged.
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

    companion object {
        private const val TAG = "SamsungHealthSyncEngine"
        private const val RUN_BATCH_LIMIT = 20
        private const val METRICS_BATCH_LIMIT = 100
        private val SHORT_TIMEOUT = Duration.ofMinutes(5)
        private val MONTH_WINDOW = Duration.ofDays(30)
        /**
         * 1825 days is 5 × 365.
         */
        private val retentionPeriod = Duration.ofDays(1825)
        private val allPermissions = DataCategory.values().toSet()
        private val locksByUser = ConcurrentHashMap<String, UserSyncLocks>()

        private fun lockFor(userId: String): UserSyncLocks =
            locksByUser.getOrPut(userId) { UserSyncLocks() }

        private suspend fun <T> withLock(
            userId: String,
            block: suspend () -> T
        ): T {
            val lock = lockFor(userId).generalLock
            // Mutex is not reentrant. A block that calls withLock again for the same user suspends
            // forever.
            lock.lock()
            try {
                return block()
            } finally {
                lock.unlock()
            }
        }

        private fun fail(
            trigger: SyncTrigger,
            reason: SyncReason
        ): SamsungHealthSyncResult =
            SamsungHealthSyncResult(
                outcome = SyncOutcome.FAILURE,
                trigger = trigger,
                reason = reason,
            )

        private fun retry(
            trigger: SyncTrigger,
            reason: SyncReason
        ): SamsungHealthSyncResult =
            SamsungHealthSyncResult(
                outcome = SyncOutcome.RETRY,
                trigger = trigger,
                reason = reason,
            )
    }

    class SyncDisabledException : RuntimeException()

    class AccountChangedException : RuntimeException()

    class QueueDecodeException(
        cause: Throwable? = null
    ) : RuntimeException(cause)
}
