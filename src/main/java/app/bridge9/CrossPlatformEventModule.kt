package app.bridge9

import app.download7.CrossPlatformEventBridge
import app.download7.BridgeEventListener
import app.horizon.result.BridgeBase
import app.horizon.result.NativeResult
import java.util.HashMap

/**
 * Horizon bridge module for dispatching cross-platform events.
 * Slug: "sendCrossPlatformEvent"
 */
class CrossPlatformEventModule : BridgeBase() {

    @JvmField
    var eventListener: BridgeEventListener? = null

    /**
     * Builds a fresh map and handler on every call.
     */
    override fun getHandlers(): Map<String, @JvmSuppressWildcards Function1<HashMap<String, Any?>, NativeResult>> =
        mapOf(
            "sendCrossPlatformEvent" to SendCrossPlatformEventFunction(this)
        )

    /**
     * Stops the bridge delivering events to this listener once the module is gone; does nothing if
     * none was set.
     */
    override fun onDestroy() {
        eventListener?.let { listener ->
            CrossPlatformEventBridge.instance.unregisterListener(listener)
        }
    }
}
