package app.bridge9

import com.lorvodex.bridgecore.bridge.XYHorizonBridgeResult
import java.util.HashMap

internal class RequestPreloadFunction(
    private val receiver: XhsBasicHorizonBridge
) : Function1<HashMap<String, Any?>, XYHorizonBridgeResult> {
    /**
     * The result is whatever readCachedFile returns for these params; this handler adds nothing.
     */
    override fun invoke(params: HashMap<String, Any?>): XYHorizonBridgeResult =
        XhsBasicHorizonBridge.readCachedFile(params)
}
