/*
 * Reports a device binding outcome in two ways: it posts a ConnectEvent on the "connect_event"
 * bus, then tracks a "device_binding_result" custom event with an is_success flag through
 * SolarEngine and logs it. A failure carries a message, and a success carries optional third-party
 * auth info.
 */
package chat.events

import app.log.AppLog
import com.ixrara.slytherin.core.utils.LittleBus
import com.dorbevo.sigma.connect.repo.bean.dto.ThirdPartyAuthRespDto
import com.reyun.solar.engine.SolarEngineManager
import com.reyun.solar.engine.infos.SECustomEventModel
import org.json.JSONObject

object ConnectEventHelper {
    private const val TAG = "SolarEngineHelper"
    
    //设备绑定结果事件
    const val EVENT_DEVICE_BINDING_RESULT = "device_binding_result"
    
    suspend fun postFail(msg: String) {
        // The bus post runs before the analytics call, so subscribers get the event even if
        // tracking fails.
        LittleBus.getEventBus<ConnectEvent>("connect_event").post(
            ConnectEvent(
                false,
                null,
                msg = msg
            )
        )
        
        val eventData = JSONObject().apply {
            put("is_success", false)
        }
        // This uses the same event name as the success path; only the is_success value differs.
        val customEvent = SECustomEventModel(EVENT_DEVICE_BINDING_RESULT, null, eventData)
        SolarEngineManager.getInstance().track(customEvent)
        AppLog.logInfo(TAG, "trackDeviceBindingResult: isSuccess=false")
    }
    
    suspend fun postSuccess(huaweiWarnInfo: ThirdPartyAuthRespDto?) {
        LittleBus.getEventBus<ConnectEvent>("connect_event").post(
            ConnectEvent(
                true,
                huaweiWarnInfo
            )
        )
        
        val eventData = JSONObject().apply {
            put("is_success", true)
        }
        
        val customEvent = SECustomEventModel(EVENT_DEVICE_BINDING_RESULT, null, eventData)
        SolarEngineManager.getInstance().track(customEvent)
        AppLog.logInfo(TAG, "trackDeviceBindingResult: isSuccess=true")
    }

}
