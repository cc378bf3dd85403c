package app.recovery

import kotlinx.coroutines.CompletableDeferred

/**
 * How the application's previous process ended, once per process start. Recovery attempts
 * wait on [ready] and take the evidence through [consumeForAttempt]; only the first attempt gets
 * it, later ones get null. What completes [ready] at start-up is not in the tree yet.
 */
object ApplicationRunPreviousProcessExitEvidence {
    val ready: CompletableDeferred<RunPreviousProcessExitEvidence?> = CompletableDeferred()

    private var consumedBy: Long? = null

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
}
