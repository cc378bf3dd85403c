package app.bridge9

import app.download7.CrossPlatformEventBridge
import com.lorvodex.bridgecore.bridge.XYHorizonBridgeResult
import com.lorvodex.rn.bridge.business.CrossPlatformEvent
import java.util.HashMap

class SendCrossPlatformEventFunction(
    private val receiver: CrossPlatformEventModule
) : Function1<HashMap<String, Any?>, XYHorizonBridgeResult> {
    override fun invoke(params: HashMap<String, Any?>): XYHorizonBridgeResult {
        // A missing eventKey becomes ""; a non-String value throws ClassCastException instead of
        // being converted.
        val eventKey = params["eventKey"] as String? ?: ""
        val data = params["data"] as String?
        CrossPlatformEventBridge.dispatchEvent(CrossPlatformEvent(eventKey, data))
        return XYHorizonBridgeResult.success(null)
    }
}
