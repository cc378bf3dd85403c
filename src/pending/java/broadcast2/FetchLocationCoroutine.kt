package broadcast2

import app.running.RealtimeRunningRequest.LocationPoint

class FetchLocationCoroutine(
    private val controller: BroadcastController,
) {
    /**
     * Returns whatever the controller's provider gives, which may be null.
     */
    suspend fun invoke(): LocationPoint? = controller.locationProvider()
}
