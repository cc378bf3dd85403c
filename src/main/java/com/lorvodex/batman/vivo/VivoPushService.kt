/*
 * Implements PushService for Vivo devices under the alias vivo. It offers itself only on a Vivo
 * ROM. It initializes the Vivo PushClient and turns push on, and it reads the registration id and
 * control-strategy support from that same client.
 */
package com.lorvodex.batman.vivo

import androidx.annotation.Keep
import app.batman.BatmanLog
import app.device2.SystemInfo
import app.push2.PushService
import com.vivo.push.PushClient
import com.lorvodex.batman.bean.PushType
import com.lorvodex.spi.service.anno.Service
import com.lorvodex.utils.core.RomUtils

@Keep
@Service(alias = "vivo", cache = 2)
class VivoPushService: PushService {

    override fun fetchPushServiceOrNull():PushService? {
        BatmanLog.logInfo("VivoPushService fetchPushServiceOrNull")
        val osType = SystemInfo.getOsName()
        // Returns itself only when RomUtils reports a Vivo ROM, otherwise null.
        if(RomUtils.isVivo||RomUtils.isVivoOs)return  this
        return null
    }

    override fun initPush() {
        PushClient.getInstance(app.info2.MetaDataHelper.application).initialize()
        PushClient.getInstance(app.info2.MetaDataHelper.application).turnOnPush { state ->
            //接入方进行业务处理
            if (state != 0) {
                BatmanLog.logInfo("打开vivoPush异常[${state}]")
            } else {
                BatmanLog.logInfo("打开vivoPush成功")
            }
        }
    }

    override fun getPushToken(): String {

        // Yields an empty string instead of null when the client has no registration id yet.
        return PushClient.getInstance(app.info2.MetaDataHelper.application).regId?:""
    }

    override fun unregisterToken() {
    }

    override fun getServiceType(): PushType {

        return PushType.VIVO
    }

    override fun newControlStrategies(): Int =PushClient.getInstance(app.info2.MetaDataHelper.application).isSupportNewControlStrategies()
}
