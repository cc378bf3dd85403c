/*
 * Success callback for checkNetwork: it converts the result map to a WritableNativeMap, resolves
 * the promise if it is still held, and tracks the call.
 */
package app.diagnostics

import app.bridge.util.JsonConverter
import app.bridge10.BridgeUtils
import app.firstscreen.ReactModuleTrack
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.WritableNativeMap
import org.json.JSONObject
import java.lang.ref.SoftReference

class NetCheckSuccessCallback(
    @JvmField val promiseRef: SoftReference<Promise>,
    @JvmField val seqId: String?
) : (Map<*, *>?) -> Unit {

    override fun invoke(result: Map<*, *>?) {
        // Unchecked cast to string keys. The conversion runs even when the promise has already
        // been cleared.
        val jsonObj = BridgeUtils.toJsonObject(result as Map<String, Any>?)
        val jsonTransitionObj = JSONObject(jsonObj.toString())
        val resultMap: WritableNativeMap = JsonConverter.toWritableMap(jsonTransitionObj)
        promiseRef.get()?.resolve(resultMap)
        ReactModuleTrack.trackBridge(
            "checkNetwork",
            seqId
        )
    }
}
