/*
 * Reads eventKey and data from params, wraps them in a CrossPlatformEvent, dispatches it through
 * CrossPlatformEventBridge and returns an empty success result. A missing eventKey becomes an
 * empty string while data may stay null; a non-string value throws a cast exception.
 */
package app.bridge9

import app.download7.CrossPlatformEventBridge
import app.horizon.result.NativeResult
import com.lorvodex.rn.bridge.business.CrossPlatformEvent
import java.util.HashMap

class SendCrossPlatformEventFunction(
    private val receiver: CrossPlatformEventModule
) : Function1<HashMap<String, Any?>, NativeResult> {
    override fun invoke(params: HashMap<String, Any?>): NativeResult {
        val eventKey = params["eventKey"] as String? ?: ""
        val data = params["data"] as String?
        CrossPlatformEventBridge.dispatchEvent(CrossPlatformEvent(eventKey, data))
        return NativeResult.success(null)
    }
}
