/*
 * Starts a diff update of React Native bundles for the named modules.
 */
package app.bridge9

import android.util.Log
import app.horizon.host.ReactNativeManager
import app.horizon.result.NativeResult
import app.horizon.result.ResultListener2
import com.lorvodex.spi.service.ServiceLoader

class RnBundleDiffUpdateFunction(receiver: XhsBasicHorizonBridge) :
    (HashMap<String, Any>, ResultListener2) -> Unit {
    override fun invoke(params: HashMap<String, Any>, listener: ResultListener2) {
        val moduleNames = params.get("moduleNames") as ArrayList<*>?
        if (moduleNames.isNullOrEmpty()) {
            // A missing or empty list fails with no message.
            listener.onResult(NativeResult.failure(-1, null))
            return
        }
        try {
            @Suppress("UNCHECKED_CAST")
            val array: Array<String> = (moduleNames as Collection<String>).toTypedArray()
            // If no ReactNativeManager service is registered, nothing runs and the call still
            // succeeds.
            ServiceLoader.with(ReactNativeManager::class.java).service?.rnBundleDiffUpdate(array)
        } catch (e: Exception) {
            // Any exception from the conversion or the update is returned as a failure carrying
            // the full stack trace.
            val stackTraceString = Log.getStackTraceString(e)
            listener.onResult(NativeResult.failure(-1, stackTraceString))
            return
        }
        listener.onResult(NativeResult.success(null))
    }
}
