package app.splash.material

import app.log.AppLog
import kotlinx.coroutines.withTimeout

object PendingDownloadCoroutine {
    suspend fun downloadPending() {
        try {
            // After 30 seconds this throws TimeoutCancellationException, which is an Exception, so
            // it is logged here and not rethrown.
            withTimeout(30_000L) {
                SplashMaterialSyncer.switchSnapshot()
            }
        } catch (e: Exception) {
            AppLog.logError("SplashMaterialSyncer", "downloadPending failed/timeout: ${e.message}", e)
        } finally {
            // Clear the flag whether the download finished, failed or timed out.
            SplashMaterialSyncer.trimming.set(false)
        }
    }
}
