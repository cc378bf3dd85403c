package app.bridge9

import com.lorvodex.bridgecore.bridge.XYHorizonBridgeResult
import com.lorvodex.utils.XYUtilsCenter
import devicelevel.DeviceLevelUtils
import java.util.HashMap

internal class DeviceLevelV2Function(
    private val receiver: XhsBasicHorizonBridge
) : Function1<HashMap<String, Any?>, XYHorizonBridgeResult> {
    override fun invoke(params: HashMap<String, Any?>): XYHorizonBridgeResult {
        val deviceLevelInfo =
            DeviceLevelUtils.getDeviceLevelInfo(XYUtilsCenter.getApplication())
        // deviceLevelV2 is passed through unconverted, unlike the other handler, which sends
        // deviceLevel.getValue().
        return XYHorizonBridgeResult.success(deviceLevelInfo.deviceLevelV2)
    }
}
