/*
 * Records first-meaningful-paint timing, sent by the page, on the page-store context.
 */
package app.bridge9

import app.horizon.host.RnPageStore
import app.horizon.result.NativeResult
import java.io.Serializable

class SyncPerformanceTimingFunction(private val receiver: XhsBasicHorizonBridge) : (HashMap<String, Any>) -> NativeResult {
    override fun invoke(msg: HashMap<String, Any>): NativeResult {
        val context: Any? = receiver.context
        if (context is RnPageStore) {
            val data = msg.get("data") as? Map<*, *>
            // The timestamp arrives as a Double and is truncated to a Long; a missing value
            // becomes 0.
            val fmpTimestamp = (data?.get("firstMeaningfulPaint") as? Double)?.toLong() ?: 0L
            val fmpLoad = (data?.get("fmpLoad") as? Double)?.toInt() ?: 0
            @Suppress("UNCHECKED_CAST")
            val extraInfo = data?.get("extraInfo") as? Map<String?, Serializable?>
            // Missing extra info becomes an empty map; when the context is not a page store,
            // nothing is recorded but success is still returned.
            context.recordPageEvent(fmpTimestamp, fmpLoad, extraInfo ?: emptyMap())
        }
        return NativeResult.success(null)
    }
}
