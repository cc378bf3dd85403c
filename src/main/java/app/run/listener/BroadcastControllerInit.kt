/*
 * Fetches the starting location for a run on the main thread. The outer run switches dispatchers
 * and hands off to a nested helper. The helper gets the location service proxy for the activity's
 * application and suspends until requestStartRunLocation returns a point timed by
 * CurrentTimeMillisProvider.
 */
package app.run.listener

import app.location.service.LocationServiceProxy
import app.media2.CurrentTimeMillisProvider
import app.media2.requestStartRunLocation
import app.running.RealtimeRunningRequest
import com.dorbevo.sigma.run.activity.StartRunActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 在主线程上请求开始跑步定位。
 */
class BroadcastControllerInit(private val activity: StartRunActivity) {
    /**
     * Dispatchers.Main.immediate skips the extra dispatch when the caller is already on the main
     * thread, so the helper then runs without another hop.
     */
    suspend fun run(): RealtimeRunningRequest.LocationPoint = withContext(Dispatchers.Main.immediate) {
        BroadcastSessionInit(activity).run()
    }

    private class BroadcastSessionInit(private val activity: StartRunActivity) {
        suspend fun run(): RealtimeRunningRequest.LocationPoint {
            val locationService = LocationServiceProxy.FACTORY.getInstance(
                activity.application
            )
            return locationService.requestStartRunLocation(
                CurrentTimeMillisProvider,
            )
        }
    }
}
