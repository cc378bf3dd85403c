package app.recovery

// Suspends until the previous-process exit evidence has been marked ready.
private suspend fun awaitReadyCoroutine(): Any? {
    // Returns Any? so whatever value ready completes with passes through unchanged.
    return ApplicationRunPreviousProcessExitEvidence.ready.await()
}
