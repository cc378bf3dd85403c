package app.bridge9

import com.lorvodex.bridgecore.bridge.XYHorizonBridgeResult
import com.lorvodex.utils.XYUtilsCenter
import devicelevel.DeviceLevelUtils
import java.util.HashMap

internal class DeviceLevelFunction(
    private val receiver: XhsBasicHorizonBridge
) : Function1<HashMap<String, Any?>, XYHorizonBridgeResult> {
    override fun invoke(params: HashMap<String, Any?>): XYHorizonBridgeResult {
        val deviceLevelInfo =
            DeviceLevelUtils.getDeviceLevelInfo(XYUtilsCenter.getApplication())
        // Only deviceLevel.getValue() is returned here; the V2 handler sends deviceLevelV2 as it
        // is.
        return XYHorizonBridgeResult.success(deviceLevelInfo.deviceLevel.getValue())
    }
}
