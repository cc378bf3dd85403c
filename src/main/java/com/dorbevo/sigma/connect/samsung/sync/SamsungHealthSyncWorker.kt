/*
 * Runs one sync pass for each WorkManager execution, driven by the input keys user_id, trigger,
 * scope and sync_session_id. A missing user id, an engine construction error or a FAILURE outcome
 * ends the work permanently, with the SyncReason name stored under output key "reason".
 */
package com.dorbevo.sigma.connect.samsung.sync

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import app.log.AppLog
import java.time.Instant

/**
 * WorkManager entry point for Samsung Health sync.
 *
 * Reads the input data, creates an engine for the account, runs it with the current Instant and
 * converts the terminal status into a Worker result.
 */
class SamsungHealthSyncWorker(
    appContext: Context,
    workerParams: WorkerParameters,
) : CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result {
        val userId = inputData.getString("user_id").orEmpty()
        // A blank or absent user id is not retried; it fails permanently as ACCOUNT_CHANGED.
        if (userId.isBlank()) {
            AppLog.logWarn(TAG, "doWork: missing userId, treat as account changed")
            return permanentFailure(SyncReason.ACCOUNT_CHANGED)
        }

        // A missing or unrecognised trigger name falls back to PERIODIC instead of throwing from
        // valueOf.
        val trigger = inputData.getString("trigger")
            ?.let { runCatching { SyncTrigger.valueOf(it) }.getOrNull() }
            ?: SyncTrigger.PERIODIC
        // Likewise, an unknown scope defaults to RUN.
        val scope = inputData.getString("scope")
            ?.let { runCatching { SyncScope.valueOf(it) }.getOrNull() }
            ?: SyncScope.RUN
        // May be null; the engine receives it as is.
        val sessionId = inputData.getString("sync_session_id")
        val attempt = runAttemptCount
        AppLog.logInfo(
            TAG,
            "doWork: start, userId=$userId, trigger=$trigger, scope=$scope, runAttempt=$attempt",
        )
        // Any construction error, including the factory's blank-id check, becomes a permanent
        // PLATFORM_UNAVAILABLE failure rather than a retry.
        val engine = try {
            SyncEngineFactory.create(applicationContext, userId)
        } catch (throwable: Throwable) {
            AppLog.logError(TAG, "doWork: failed to create sync engine, userId=$userId", throwable)
            return permanentFailure(SyncReason.PLATFORM_UNAVAILABLE)
        }
        val executionInstant = Instant.now()
        // The WorkManager request id identifies this execution to the engine.
        val executionId = id.toString()
        val result = engine.sync(
            userId,
            executionInstant,
            trigger,
            scope,
            sessionId,
            executionId,
        )
        AppLog.logInfo(
            TAG,
            "doWork: finished, status=${result.status}, reason=${result.reason}, " +
                "userId=$userId, trigger=$trigger, scope=$scope",
        )

        // SKIPPED counts as success, so WorkManager does not rerun it; RETRY lets WorkManager
        // reschedule it with its backoff.
        return when (result.status) {
            SyncOutcome.SUCCESS, SyncOutcome.SKIPPED -> Result.success()
            SyncOutcome.RETRY -> Result.retry()
            SyncOutcome.FAILURE -> permanentFailure(result.reason ?: SyncReason.INTERNAL)
        }
    }

    private companion object {
        private const val TAG = "SamsungHealthSyncWorker"

        private fun permanentFailure(reason: SyncReason): ListenableWorker.Result {
            AppLog.logWarn(TAG, "doWork: permanent failure, reason=$reason")
            val outputData = Data.Builder()
                .put(KEY_REASON, reason.name)
                .build()
            return ListenableWorker.Result.failure(outputData)
        }

        private const val KEY_REASON = "reason"
    }
}
