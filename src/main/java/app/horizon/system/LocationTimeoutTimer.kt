/*
 * Gives a location request five seconds to answer and reports a timeout result with bizCode -5 if
 * LocationResultListener has not answered by then. After reporting, it sets the flag that makes
 * the listener drop any later result.
 */
package app.horizon.system

import android.app.Activity
import android.os.CountDownTimer
import app.horizon.result.NativeResult
import app.horizon.result.ResultListener2
import app.log.AppLog
import device.LocationService
import kotlin.jvm.internal.Ref

class LocationTimeoutTimer(
    private val handled: Ref.BooleanRef,
    private val locationClient: LocationService,
    private val activity: Activity,
    private val requestHolder: Ref.IntRef,
    private val callback: ResultListener2,
    private val completed: Ref.BooleanRef,
) : CountDownTimer(TIMEOUT_MS, TIMEOUT_MS) {

    /**
     * The interval equals the total duration, so there is no tick work; only onFinish acts.
     */
    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        // handled here is the listener's completed flag, which is set after a success or failure
        // report.
        if (handled.element) return
        locationClient.removeUpdatesListener(activity.application, requestHolder.element)
        // The message states 5s literally, while the log line below derives the seconds from
        // TIMEOUT_MS.
        callback.onResult(
            NativeResult(
                0,
                mapOf(
                    LocationBridgeUtil.KEY_BIZ_CODE to
                        LocationBridgeUtil.ERROR_CODE_TIMEOUT.toString(),
                    LocationBridgeUtil.KEY_BIZ_MSG to "请求位置超时！超过了5s",
                ),
                "",
            )
        )
        AppLog.logInfo(
            LocationBridgeUtil.TAG,
            "请求位置超时！超过了${TIMEOUT_MS / 1000}s",
        )
        // completed here is the listener's handled flag, so a result arriving after this point is
        // dropped.
        completed.element = true
        cancel()
    }

    companion object {
        private const val TIMEOUT_MS = 5_000L
    }
}
