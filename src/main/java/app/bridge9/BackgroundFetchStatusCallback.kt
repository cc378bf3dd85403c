/*
 * Receives a background-fetch status string, logs it, and forwards it to the listener as a success
 * result holding a one-entry map under "status".
 */
package app.bridge9

import app.log.AppLog
import app.horizon.result.ResultListener2
import app.horizon.result.NativeResult

internal class BackgroundFetchStatusCallback(
    private val callback: ResultListener2
) : Function1<String, Unit> {
    override fun invoke(value: String) {
        AppLog.logDebug("backgroundFetchFile", "addBackgroundFetchFile status = " + value + "...")
        val map = hashMapOf<String, Any?>("status" to value)
        callback.onResult(NativeResult.success(map))
    }
}
