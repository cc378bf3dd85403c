/*
 * Wraps run recovery work so that storage failures become a persisted block marker. protectSuspend
 * rethrows cancellation and both recovery failure types unchanged. It passes any other error to
 * the caller's predicate, and only storage failures reach blockWithMarker. That method writes the
 * marker and reads it back before throwing RunRecoveryBlockedException.
 */
package run.recovery.store

import com.dorbevo.sigma.run.recovery.persistence.AndroidAtomicRunRecoveryBlockMarkerStore
import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryBlockedException
import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryPreWriterFatalFailure

import java.util.concurrent.CancellationException

internal class RunRecoveryFailureBoundary(
    private val store: AndroidAtomicRunRecoveryBlockMarkerStore,
    private val nowMillis: () -> Long = System::currentTimeMillis
) {
    suspend fun <T> protectSuspend(
        reason: String,
        isStorageFailure: (Throwable) -> Boolean,
        block: suspend () -> T
    ): T = try {
        block()
    } catch (cause: CancellationException) {
        // Cancellation is rethrown first, so a cancelled coroutine never writes a marker.
        throw cause
    } catch (cause: RunRecoveryBlockedException) {
        // Blocked and fatal recovery failures pass through untouched, so they are never wrapped a
        // second time.
        throw cause
    } catch (cause: RunRecoveryPreWriterFatalFailure) {
        throw cause
    } catch (cause: Throwable) {
        if (isStorageFailure(cause)) blockWithMarker(reason, cause) else throw cause
    }

    // Persists and verifies a block marker, then reports the run recovery as blocked.
    fun blockWithMarker(reason: String, cause: Throwable): Nothing {
        // Only the two listed reasons are accepted; any other reason throws IllegalStateException
        // before anything is written.
        val marker = RunRecoveryBlockMarker(
            schemaVersion = 1,
            createdAtMillis = nowMillis(),
            reason = when (reason) {
                "STORAGE_FAILURE" -> "STORAGE_FAILURE"
                "KEY_FAILURE" -> "KEY_FAILURE"
                else -> error("Unsupported pre-writer block reason")
            }
        )
        try {
            store.write(marker)
            if (store.read() != marker) {
                error("Run recovery block marker verification failed")
            }
        } catch (secondary: Throwable) {
            // A failure while writing the marker, or a mismatch on reading it back, becomes a
            // fatal failure carrying both causes.
            throw RunRecoveryPreWriterFatalFailure(
                storageFailure = cause,
                markerFailure = secondary
            )
        }
        throw RunRecoveryBlockedException(reason, cause)
    }
}
