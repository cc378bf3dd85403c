/*
 * Turns a front-end performance measurement into an APM report and merges the rest of the call's
 * parameters into the tracker context shared on FeClientTracker. That context is static, so it
 * persists across later calls and other reports. Nothing happens when the bridge has no context,
 * but the call still returns success.
 */
package app.bridge9

import app.horizon.host.RnConfigProvider
import app.horizon.host.RnPageStore
import app.horizon.result.NativeResult
import com.lorvodex.rn.tracker.FeApmTracker
import com.lorvodex.rn.tracker.FeClientTracker

class ApmFeReportFunction(private val receiver: XhsBasicHorizonBridge) :
    (HashMap<String, Any>) -> NativeResult {
    override fun invoke(params: HashMap<String, Any>): NativeResult {
        val context = receiver.context
        if (context != null) {
            val their = params
            // Everything except the measurement itself becomes shared tracker context
            val other = LinkedHashMap<String, Any>()
            for ((key, value) in their) {
                if ("measurement_name" == key || "measurement_data" == key) {
                    continue
                }
                other[key] = value ?: ""
            }
            val trackerParams = FeClientTracker.contextParams
            // Merging into an existing map means a key overwrites its earlier value, but keys sent
            // by earlier calls remain even when this call omits them.
            if (trackerParams != null) {
                trackerParams.putAll(other)
            } else {
                FeClientTracker.contextParams = other
            }
            if (context is RnPageStore) {
                val map = FeClientTracker.contextParams
                map?.put(
                    "context_sdkSessionId",
                    context.getPageParams()?.get("KEY_CONTAINER_INFO_SESSION_ID") as? String ?: ""
                )
            }
            val map2 = FeClientTracker.contextParams
            // Set on every call, after the merge, so this tag wins over any same-named key sent by
            // the caller.
            map2?.put(
                "context_nameTracker",
                if (context is RnConfigProvider) "rnT" else "wapT"
            )
            val name = params["measurement_name"]?.toString() ?: ""
            // The measurement data is passed through uncast; an absent entry becomes an empty map
            // and an absent name becomes an empty string.
            val data = params["measurement_data"] ?: emptyMap<String, Any?>()
            val tracker = FeApmTracker(name)
            val commonFields = tracker.commonFields
            commonFields.setMeasurementData(data)
            // Nothing is sent when the tracker declines, but the context changes above stay in
            // place.
            if (tracker.shouldReport()) {
                FeClientTracker.report(commonFields)
            }
        }
        return NativeResult.success(null)
    }
}
