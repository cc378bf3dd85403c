package app.recovery

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import android.os.Build
import kotlinx.coroutines.CompletableDeferred

/**
 * How the application's previous process ended, read once per process start. Recovery attempts
 * wait on [ready] and take the evidence through [consumeForAttempt]; only the first attempt gets
 * it, later ones get null.
 */
object ApplicationRunPreviousProcessExitEvidence {
    val ready: CompletableDeferred<RunPreviousProcessExitEvidence?> = CompletableDeferred()

    private var consumedBy: Long? = null

    /** Reads the newest recorded exit of this package (API 30+) and marks the evidence ready. */
    fun load(context: Context) {
        if (ready.isCompleted) return
        val evidence = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val manager = context.getSystemService(ActivityManager::class.java)
            val last = manager?.getHistoricalProcessExitReasons(context.packageName, 0, 1)?.firstOrNull()
            last?.let { RunPreviousProcessExitEvidence(it.pid, reasonName(it.reason)) }
        } else {
            null
        }
        ready.complete(evidence)
    }

    /** Marks the evidence ready with a value the caller already holds. */
    fun record(evidence: RunPreviousProcessExitEvidence?) {
        ready.complete(evidence)
    }

    /**
     * Waits until the evidence is ready, then hands it to the first attempt that asks; the same
     * attempt asking again gets it again, any other attempt gets null.
     */
    suspend fun consumeForAttempt(attemptId: Long, trackId: String?): RunPreviousProcessExitEvidence? {
        val evidence = ready.await()
        synchronized(this) {
            val owner = consumedBy
            if (owner != null && owner != attemptId) return null
            consumedBy = attemptId
        }
        return evidence
    }

    private fun reasonName(reason: Int): String = when (reason) {
        ApplicationExitInfo.REASON_ANR -> "ANR"
        ApplicationExitInfo.REASON_CRASH -> "CRASH"
        ApplicationExitInfo.REASON_CRASH_NATIVE -> "CRASH_NATIVE"
        ApplicationExitInfo.REASON_EXIT_SELF -> "EXIT_SELF"
        ApplicationExitInfo.REASON_LOW_MEMORY -> "LOW_MEMORY"
        ApplicationExitInfo.REASON_SIGNALED -> "SIGNALED"
        ApplicationExitInfo.REASON_USER_REQUESTED -> "USER_REQUESTED"
        ApplicationExitInfo.REASON_USER_STOPPED -> "USER_STOPPED"
        else -> "OTHER_$reason"
    }
}
