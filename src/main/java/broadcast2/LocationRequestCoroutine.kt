/*
 * Fetches one location point with a 3000 ms limit; a timeout or a logged ordinary exception both
 * give null, so callers only see a point or null.
 */
package broadcast2

import app.log.AppLog
import app.running.RealtimeRunningRequest.LocationPoint
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withTimeoutOrNull

class LocationRequestCoroutine(
    private val controller: BroadcastController,
) {
    suspend fun invoke(): LocationPoint? = try {
        withTimeoutOrNull(3000L) {
            FetchLocationCoroutine(controller).invoke()
        }
    } catch (ce: CancellationException) {
        // Rethrown so cancellation keeps propagating instead of being swallowed by the generic
        // Exception branch below.
        throw ce
    } catch (cause: Exception) {
        AppLog.logWarn(
            TAG,
            "[REALTIME_BROADCAST_CHAIN] sendFirstRealtimeReport: 首包定位失败: ${cause.message}",
        )
        null
    }

    companion object {
        private const val TAG = "BroadcastController"
    }
}
