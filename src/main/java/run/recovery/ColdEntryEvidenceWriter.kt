/*
 * Records that START recovery evidence could not be read. It writes a version-1 STORAGE_FAILURE
 * block marker to the atomic marker store, then logs the causing throwable.
 */
package run.recovery

import android.content.Context
import app.log.AppLog
import com.dorbevo.sigma.run.recovery.persistence.AndroidAtomicRunRecoveryBlockMarkerStore
import run.recovery.store.RunRecoveryBlockMarker

internal class ColdEntryEvidenceWriter(
    private val throwable: Throwable,
) {
    fun write() {
        try {
            // A null context throws here, and that is swallowed below, so only the log entry is
            // produced.
            val context: Context = requireNotNull(ApplicationRunActiveRecovery.context)
            AndroidAtomicRunRecoveryBlockMarkerStore(context).write(
                RunRecoveryBlockMarker(
                    schemaVersion = 1,
                    createdAtMillis = System.currentTimeMillis(),
                    reason = "STORAGE_FAILURE",
                ),
            )
        } catch (ignored: Throwable) {
            // The block marker is best effort; failures are ignored.
        }
        // This runs after the try block, so the error is logged whether or not the marker write
        // succeeded.
        AppLog.logError(
            "ApplicationRunActiveRecovery",
            "START recovery evidence is unreadable",
            throwable,
        )
    }
}
