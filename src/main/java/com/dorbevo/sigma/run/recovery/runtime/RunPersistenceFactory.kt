/*
 * Builds one RunPersistenceWriter per run-recovery session and wraps it in a
 * RunPersistencePointWriter that the session uses as its port. All sessions share the recovery
 * store, the coroutine scope and the block-marker sidecar. The upload adapter can be attached at
 * any time, and each session's failure handler reads it only when a failure happens. dispose
 * records a durability-failure block marker.
 */
package com.dorbevo.sigma.run.recovery.runtime

import com.dorbevo.sigma.run.recovery.persistence.AndroidAtomicRunRecoveryBlockMarkerStore
import app.callbacks.BroadcastController
import kotlinx.coroutines.CoroutineScope
import app.recovery.ProgressTracker
import run.recovery.store.RunPersistenceWriter
import run.recovery.store.RunRecoveryBlockMarker
import run.recovery.store.RunRecoverySession
import run.recovery.store.RunRecoveryStore
import run.recovery.upload.UploadServiceAdapter

/** Creates the persistence chain for each run-recovery session. */
internal class RunPersistenceFactory(
    private val recoveryLog: RunRecoveryStore,
    private val scope: CoroutineScope,
    private val sidecar: AndroidAtomicRunRecoveryBlockMarkerStore,
    val policy: ProgressTracker
) : RunSessionHost, UploadAdapterReceiver {
    /**
     * Volatile so a failure handler on another thread sees an adapter attached after the session
     * opened; while it is null, failures skip the upload cancel.
     */
    @Volatile var writer: UploadServiceAdapter? = null
    /**
     * Passed as the capacity of every session writer.
     */
    private val retryCount = 2

    override fun dispose() {
        val marker =
            RunRecoveryBlockMarker(
                schemaVersion = 1,
                createdAtMillis = System.currentTimeMillis(),
                reason = "DURABILITY_FAILURE"
            )
        // The marker is written and then read back; check throws IllegalStateException if the read
        // value differs from what was written.
        sidecar.write(marker)
        check(sidecar.read() == marker) {
            "Run recovery sidecar could not be read back"
        }
    }

    override fun openSession(
        session: RunRecoverySession,
        dispatcher: BroadcastController
    ): RunSessionPort {
        // The failure handler first cancels this session's upload in the adapter attached at that
        // moment, then hands the error to the session's dispatcher.
        val persistence =
            RunPersistenceWriter(
                sessionId = session.clientSessionId,
                blockId = session.sourceGeneration,
                store = recoveryLog,
                scope = scope,
                markerStore = sidecar,
                onFailure = { error ->
                    writer?.cancel(session.clientSessionId)
                    dispatcher(error)
                },
                publishWrite = { },
                capacity = retryCount
            )
        // A recovered session goes on after the points it already stored (a new one has none).
        persistence.admittedFence = session.persistedSequence
        // Both counters start at the stored sequence: with persistedSequence 41, the next point
        // must be 42 and any point at or below 41 is Ignored.
        persistence.committedSequence = session.persistedSequence
        return RunPersistencePointWriter(
            RunSourceIdentity(session.clientSessionId, session.sourceGeneration),
            persistence
        )
    }

    override fun attachUploadAdapter(adapter: UploadServiceAdapter) {
        // Only later failures use the new adapter; an earlier one is replaced.
        writer = adapter
    }
}
