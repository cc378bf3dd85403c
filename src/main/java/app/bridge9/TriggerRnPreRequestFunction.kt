/*
 * Triggers a React Native pre-request for the given deep link.
 */
package app.bridge9

import app.horizon.host.RnPreRequestHandler
import app.horizon.result.NativeResult
import com.lorvodex.spi.service.ServiceLoader

class TriggerRnPreRequestFunction(receiver: XhsBasicHorizonBridge) : (HashMap<String, Any>) -> NativeResult {
    override fun invoke(params: HashMap<String, Any>): NativeResult {
        // The call is skipped when no handler service is registered, and success is returned
        // either way.
        ServiceLoader.with(RnPreRequestHandler::class.java).service?.triggerRnPreRequest(params.get("deepLink") as String?)
        return NativeResult.success(null)
    }
}
