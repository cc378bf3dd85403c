/*
 * Bridge handler that looks up the application's device level info and returns the value of its
 * level as a success result, ignoring params.
 */
package app.bridge9

import app.horizon.result.NativeResult
import com.lorvodex.utils.XYUtilsCenter
import devicelevel.DeviceLevelUtils
import java.util.HashMap

internal class DeviceLevelFunction(
    private val receiver: XhsBasicHorizonBridge
) : Function1<HashMap<String, Any>, NativeResult> {
    override fun invoke(params: HashMap<String, Any>): NativeResult {
        val deviceLevelInfo =
            DeviceLevelUtils.getDeviceLevelInfo(XYUtilsCenter.getApplication())
        return NativeResult.success(deviceLevelInfo.level.value)
    }
}
