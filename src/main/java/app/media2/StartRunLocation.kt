/*
 * Suspends until a location arrives through the continuation handed to LocationCallback, after
 * starting location updates with the arguments 0, 2000L and 0. The finally block stops the request
 * whether the call returns, fails or is cancelled.
 */
package app.media2

import app.location.service.LocationService
import app.running.RealtimeRunningRequest
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun LocationService.requestStartRunLocation(
    nowMillisProvider: () -> Long = CurrentTimeMillisProvider,
): RealtimeRunningRequest.LocationPoint {
    var locationId: Int? = null
    return try {
        suspendCancellableCoroutine { continuation: CancellableContinuation<RealtimeRunningRequest.LocationPoint> ->
            val cancelled = AtomicBoolean(false)
            // Cancellation only raises the flag shared with LocationCallback, and stopping updates
            // is left to the finally block.
            continuation.invokeOnCancellation {
                cancelled.set(true)
            }

            locationId = startLocation(
                0,
                2000L,
                LocationCallback(
                    cancelled,
                    nowMillisProvider,
                    continuation
                ),
                0
            )
        }
    } finally {
        // locationId stays null if startLocation threw before returning, and then there is no
        // request to stop.
        locationId?.let { stopLocation(it) }
    }
}
