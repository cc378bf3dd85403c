package broadcast2

import app.running.RealtimeRunningRequest.LocationPoint

class FetchLocationCoroutine(
    private val controller: BroadcastController,
) {
    /**
     * Returns the controller's provider point as a location point; null when there is none or it is invalid.
     */
    suspend fun invoke(): LocationPoint? = controller.locationProvider()
        ?.let { BroadcastController.PointFactory.create(it.longitude, it.latitude, it.locatetime, it.altitude) }
}
