/*
 * Runs once location permission is granted and either answers from the cached location or starts a
 * fresh request. For a fresh request it passes shared flags and a request-id holder to a
 * LocationTimeoutTimer and a LocationResultListener. It then starts the timer, issues the request
 * and stores the request id, so that either party can later remove the updates listener.
 */
package app.horizon.system

import android.app.Activity
import app.discover.AppContainer
import app.horizon.result.NativeResult
import app.horizon.result.ResultListener2
import app.log.AppLog
import com.google.gson.JsonObject
import device.LocationService
import kotlin.jvm.internal.Ref

class LocationRequestAction(
    private val locationMode: Int,
    private val activity: Activity,
    private val callback: ResultListener2,
    private val useCache: Boolean,
) : () -> Unit {

    override fun invoke() {
        // Uses the container's location service when present, otherwise LocationProvider.INSTANCE;
        // the choice is made again on each call.
        fun locationClient(): LocationService =
            AppContainer.getInstance().locationService ?: LocationProvider.INSTANCE

        val cached = locationClient().getLatestLocation(activity.application)
        // The cache answers only when useCache is false and both coordinates are non-zero; a fix
        // at latitude 0 or longitude 0 counts as absent, so a fresh request is made.
        if (cached != null &&
            (cached.latitude != 0.0 && cached.longtitude != 0.0) &&
            !useCache
        ) {
            val resultJson = JsonObject().apply {
                addProperty(LocationBridgeUtil.LON, cached.longtitude)
                addProperty(LocationBridgeUtil.LAT, cached.latitude)
            }
            callback.onResult(NativeResult.success(resultJson))
            AppLog.logInfo(
                LocationBridgeUtil.TAG,
                "cache location，resultJson = $resultJson",
            )
            return
        }

        val cb = callback
        val mode = locationMode
        val locationClient = locationClient()

        // Holds -1 until the request call below returns its id; the listener and the timer read it
        // when removing updates.
        val requestHolder = Ref.IntRef().apply { element = -1 }
        val handled = Ref.BooleanRef()
        val completed = Ref.BooleanRef()
        // The flags are passed crossed: the timer's first flag is the listener's completed flag
        // and the other way round, so whichever side reports first sets the flag that makes the
        // other return early.
        val timeoutTimer = LocationTimeoutTimer(
            completed, locationClient, activity, requestHolder, cb, handled,
        )
        // Started before the request is issued, so the five seconds also cover the request call
        // itself.
        timeoutTimer.start()

        val listener = LocationResultListener(
            handled, locationClient, activity, requestHolder, cb, completed, timeoutTimer,
        )

        // Mode 2 forces GPS; mode 1 and every other value make a single request passing 4.
        requestHolder.element = when (mode) {
            1 -> locationClient.requestLocationOnce(
                activity.application,
                4,
                listener,
            )
            2 -> locationClient.requestLocationByForceGPS(
                activity.application,
                listener,
            )
            else -> locationClient.requestLocationOnce(
                activity.application,
                4,
                listener,
            )
        }
    }
}
