/*
 * Receives the outcome of one location request and turns it into a single NativeResult for the
 * caller. Success and failure follow the same steps. Each returns at once if the timeout already
 * answered; otherwise it removes the updates listener by the stored request id, reports and logs.
 * It then marks completion and cancels the timer, so that onFinish stays silent.
 */
package app.horizon.system

import android.app.Activity
import app.horizon.result.NativeResult
import app.horizon.result.ResultListener2
import app.log.AppLog
import com.google.gson.JsonObject
import device.DeviceStatusResult
import device.LocationCallback
import device.LocationInfo
import device.LocationService
import kotlin.jvm.internal.Ref

class LocationResultListener(
    private val handled: Ref.BooleanRef,
    private val locationClient: LocationService,
    private val activity: Activity,
    private val requestHolder: Ref.IntRef,
    private val callback: ResultListener2,
    private val completed: Ref.BooleanRef,
    private val timeoutTimer: LocationTimeoutTimer,
) : LocationCallback {

    override fun onSuccess(location: LocationInfo) {
        // handled is set by LocationTimeoutTimer when it times out, so a fix arriving after five
        // seconds is dropped.
        if (handled.element) return
        val data = JsonObject()
        data.addProperty(LocationBridgeUtil.LON, location.longtitude)
        data.addProperty(LocationBridgeUtil.LAT, location.latitude)
        locationClient.removeUpdatesListener(activity.application, requestHolder.element)
        callback.onResult(NativeResult.success(data))
        AppLog.logInfo(LocationBridgeUtil.TAG, "request location success，resultJson = $data")
        completed.element = true
        timeoutTimer.cancel()
    }

    override fun onFail(result: DeviceStatusResult) {
        if (handled.element) return
        // Failure is reported with bizCode -1 whatever the DeviceStatusResult holds; the result is
        // not inspected.
        locationClient.removeUpdatesListener(activity.application, requestHolder.element)
        callback.onResult(
            NativeResult(
                0,
                mapOf(
                    LocationBridgeUtil.KEY_BIZ_CODE to (-1).toString(),
                    LocationBridgeUtil.KEY_BIZ_MSG to "request location fail",
                ),
                "",
            )
        )
        AppLog.logInfo(LocationBridgeUtil.TAG, "request location fail，resultJson = null")
        // completed is the flag the timer checks, so the timer stays silent even if its onFinish
        // still runs.
        completed.element = true
        timeoutTimer.cancel()
    }
}
