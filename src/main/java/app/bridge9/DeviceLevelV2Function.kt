/*
 * Bridge handler returning the deviceLevelV2 field of the application's device level info as a
 * success result, ignoring params and receiver.
 */
package app.bridge9

import app.horizon.result.NativeResult
import com.lorvodex.utils.XYUtilsCenter
import devicelevel.DeviceLevelUtils
import java.util.HashMap

internal class DeviceLevelV2Function(
    private val receiver: XhsBasicHorizonBridge
) : Function1<HashMap<String, Any>, NativeResult> {
    override fun invoke(params: HashMap<String, Any>): NativeResult {
        val deviceLevelInfo =
            DeviceLevelUtils.getDeviceLevelInfo(XYUtilsCenter.getApplication())
        return NativeResult.success(deviceLevelInfo.deviceLevelV2)
    }
}
