/*
 * Works out why the app's main process last ended and returns it as an ExitEvidence. On Android R
 * and later it asks ActivityManager for up to 32 past exit records, keeps the newest one for the
 * main process (optionally skipping one pid), and turns its numeric reason into a string label. On
 * older releases, when no record matches, or when the lookup throws, it builds fallback evidence
 * instead: the reason is "unknown" and the source comes from a stored "last_in_background" flag.
 * Both paths end in buildEvidence, which adds the coarser runFlowReason and the detection time.
 */
package app.bootstrap2

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import android.os.Build
import app.log.AppLog
import app.log.LogBusiness
import app.storage.KeyValueStore
import network.NetworkErrorMapper

/**
 * 应用退出原因检测器
 * 用于检测应用上次退出的原因（正常退出、用户停止、崩溃、系统杀进程等）
 */
object ExitReasons {

    /**
     * Its signature, cast to String, is the tag for both log calls in this object.
     */
    val processExitLogger = NetworkErrorMapper.appBaseKey.withSuffix("processExit")

    @Volatile
    @JvmField
    var lastEvidence: ExitEvidence? = null

    /**
     * The store is created on first access, which here happens inside fallbackEvidence.
     */
    val configLazy = lazy { KeyValueStore.create("process_exit_kv") }

    /**
     * Evidence from an exit record fills every field. Fallback evidence leaves rawReason,
     * occurredAtMs, processName, pid and importance null.
     */
    data class ExitEvidence(
        val legacyReason: String,
        val runFlowReason: String,
        val reasonSource: String,
        val apiLevel: Int,
        val detectedAtMs: Long,
        val rawReason: Int?,
        val occurredAtMs: Long?,
        val processName: String?,
        val pid: Int?,
        val importance: Int?
    )

    /**
     * 获取上次应用退出的原因（优先使用系统 API）
     */
    fun getLastExitReason(context: Context, excludedPid: Int?): ExitEvidence {
        /**
         * Any Exception thrown during the lookup is logged and replaced by fallback evidence, so
         * callers still get a result.
         */
        return try {
            // getHistoricalProcessExitReasons exists only from API 30 (R), so older devices go
            // straight to the fallback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                findLastExitEvidence(context, excludedPid)
            } else {
                fallbackEvidence()
            }
        } catch (e: Exception) {
            AppLog.logError(
                LogBusiness.COMMON_LOG,
                processExitLogger.signature as String,
                "getLastExitReason error: " + e
            )
            fallbackEvidence()
        }
    }

    /**
     * Requires API R or later. If the ActivityManager is missing or no record survives the
     * filters, it returns the fallback instead of throwing.
     */
    fun findLastExitEvidence(context: Context, excludedPid: Int?): ExitEvidence {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            ?: return fallbackEvidence()

        val mainProcess = context.applicationInfo.processName
        // A pid of 0 asks for records of all processes in the package, capped at 32.
        val items = activityManager.getHistoricalProcessExitReasons(context.packageName, 0, 32)
        // Example: if excludedPid is 1234, records with pid 1234 are dropped; if it is null, every
        // main-process record stays. maxByOrNull returns null on an empty sequence, which leads to
        // the fallback.
        val latest = items
            .asSequence()
            .filter { it.processName == mainProcess }
            .filter { excludedPid == null || it.pid != excludedPid }
            .maxByOrNull { it.timestamp }

        if (latest == null) {
            return fallbackEvidence()
        }

        val reason = latest.reason
        val apiLevel = Build.VERSION.SDK_INT
        // REASON_FREEZER is compared only when the SDK is at least S. Otherwise the code falls
        // through to the table below.
        val legacyReason = if (apiLevel >= Build.VERSION_CODES.S && reason == ApplicationExitInfo.REASON_FREEZER) {
            "freezer"
        } else {
            // Any code missing from this table becomes "unknown", and buildEvidence also groups
            // that as "unknown".
            when (reason) {
                ApplicationExitInfo.REASON_EXIT_SELF -> "exit_self"
                ApplicationExitInfo.REASON_SIGNALED -> "signaled"
                ApplicationExitInfo.REASON_LOW_MEMORY -> "low_memory"
                ApplicationExitInfo.REASON_CRASH -> "crash"
                ApplicationExitInfo.REASON_CRASH_NATIVE -> "crash_native"
                ApplicationExitInfo.REASON_ANR -> "anr"
                ApplicationExitInfo.REASON_INITIALIZATION_FAILURE -> "init_failure"
                ApplicationExitInfo.REASON_PERMISSION_CHANGE -> "permission_change"
                ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE -> "excessive_resource"
                ApplicationExitInfo.REASON_USER_REQUESTED -> "user_requested"
                ApplicationExitInfo.REASON_USER_STOPPED -> "user_stopped"
                ApplicationExitInfo.REASON_DEPENDENCY_DIED -> "dependency_died"
                ApplicationExitInfo.REASON_OTHER -> "other"
                else -> "unknown"
            }
        }

        AppLog.logDebug(
            LogBusiness.COMMON_LOG,
            processExitLogger.signature as String,
            "last main-process exit process=${latest.processName} " +
                "pid=${latest.pid} reason=$legacyReason(${latest.reason}) importance=${latest.importance}"
        )

        // The "application_exit_info" source marks evidence taken from a real exit record. The
        // fallback's sources are "background_flag" and "unknown".
        return buildEvidence(
            legacyReason = legacyReason,
            reasonSource = "application_exit_info",
            apiLevel = apiLevel,
            rawExitReason = latest.reason,
            exitTimestampMs = latest.timestamp,
            processName = latest.processName,
            pid = latest.pid,
            importance = latest.importance
        )
    }

    /**
     * Example: if the stored flag is true, the result is legacyReason "unknown" with reasonSource
     * "background_flag". If the flag is missing or false, both are "unknown".
     */
    fun fallbackEvidence(): ExitEvidence {
        return buildEvidence(
            legacyReason = "unknown",
            reasonSource = if ((configLazy.value as KeyValueStore).getBoolean("last_in_background", false)) {
                "background_flag"
            } else {
                "unknown"
            },
            apiLevel = Build.VERSION.SDK_INT,
            rawExitReason = null,
            exitTimestampMs = null,
            processName = null,
            pid = null,
            importance = null
        )
    }

    fun buildEvidence(
        legacyReason: String,
        reasonSource: String,
        apiLevel: Int,
        rawExitReason: Int?,
        exitTimestampMs: Long?,
        processName: String?,
        pid: Int?,
        importance: Int?
    ): ExitEvidence {
        // Several labels collapse into one group: "user_requested" and "user_stopped" become
        // "user_force_stop", "crash_native" becomes "crash", and unlisted labels such as
        // "signaled" or "exit_self" become "other".
        val runFlowReason = when (legacyReason) {
            "user_requested", "user_stopped" -> "user_force_stop"
            "device_restart" -> "device_restart"
            "freezer" -> "freezer"
            "unknown" -> "unknown"
            "anr" -> "anr"
            "low_memory" -> "low_memory"
            "crash", "crash_native" -> "crash"
            else -> "other"
        }
        // detectedAtMs is the wall-clock time of this build. occurredAtMs is the exit record's own
        // timestamp.
        return ExitEvidence(
            legacyReason = legacyReason,
            runFlowReason = runFlowReason,
            reasonSource = reasonSource,
            apiLevel = apiLevel,
            detectedAtMs = System.currentTimeMillis(),
            rawReason = rawExitReason,
            occurredAtMs = exitTimestampMs,
            processName = processName,
            pid = pid,
            importance = importance
        )
    }
}
