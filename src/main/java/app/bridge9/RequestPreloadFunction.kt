/*
 * Passes params unchanged to the receiver's readCachedFile and returns that result as is.
 */
package app.bridge9

import app.horizon.result.NativeResult
import java.util.HashMap

internal class RequestPreloadFunction(
    private val receiver: XhsBasicHorizonBridge
) : Function1<HashMap<String, Any>, NativeResult> {
    override fun invoke(params: HashMap<String, Any>): NativeResult =
        receiver.readCachedFile(params)
}
