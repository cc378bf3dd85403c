package com.dorbevo.sigma.run.recovery.runtime

import app.track2.TrackHandle
import run.recovery.upload.UploadService
import run.recovery.upload.RunCadenceUploadScheduler

/**
 * The per-run pieces a [RunSessionEngine] is built with: the capture host, the shared terminal
 * handle and the two schedulers the registry installs once. [close] tears them all down.
 */
internal class RunRuntimeCleanup(
    val host: RunSessionHost,
    val terminalOwner: TrackHandle,
) : AutoCloseable {
    var cadenceScheduler: UploadService? = null
    var gpsScheduler: RunCadenceUploadScheduler? = null

    /** Every step runs even when an earlier one fails; the first failure is thrown, the rest suppressed. */
    override fun close() {
        var failure: Throwable? = null
        for (step in listOf<() -> Unit>(
            { cadenceScheduler?.close() },
            { gpsScheduler?.close() },
            { host.dispose() },
            { terminalOwner.release() },
        )) {
            try {
                step()
            } catch (error: Throwable) {
                failure?.addSuppressed(error) ?: run { failure = error }
            }
        }
        failure?.let { throw it }
    }
}
