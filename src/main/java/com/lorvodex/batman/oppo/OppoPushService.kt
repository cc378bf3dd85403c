/*
 * Provides the OPPO push backend. It is chosen when SystemInfo reports an OPPO-family device, and
 * initPush initializes the HeyTap SDK, then registers with a key and secret read from meta-data
 * and hands the results to OppoPushCallback. Unlike the Honor and Huawei services, getPushToken
 * reads the token straight from the SDK's register ID, giving an empty string when that is null.
 */
package com.lorvodex.batman.oppo

import androidx.annotation.Keep
import com.heytap.msp.push.HeytapPushManager
import com.lorvodex.batman.bean.PushType
import com.lorvodex.spi.service.anno.Service
import app.batman.BatmanLog
import app.info2.MetaDataHelper
import app.device2.SystemInfo
import app.push2.PushService

@Service(alias = "oppo", cache = 2)
@Keep
class OppoPushService : PushService {
    override fun fetchPushServiceOrNull(): PushService? {
        BatmanLog.logInfo("OppoPushService fetchPushServiceOrNull")
        if (SystemInfo.isOppoFamily()) {
            return this
        }
        return null
    }

    override fun initPush() {
        // Unsupported devices skip init and registration entirely, with nothing logged.
        if (HeytapPushManager.isSupportPush(MetaDataHelper.application)) {
            try {
                // Both values lose their first six characters; a value shorter than six throws,
                // and the catch then skips init and registration.
                val appKey = MetaDataHelper.getMetaDataString("com.batman.oppo.push.api_key")
                    .substring(6)
                val appSecret = MetaDataHelper.getMetaDataString("com.batman.oppo.push.app_secret")
                    .substring(6)
                BatmanLog.logInfo("init oppo push sdk")
                // Init runs before register, so the SDK is set up when registration starts.
                HeytapPushManager.init(MetaDataHelper.application, true)

                BatmanLog.logInfo("begin register")
                HeytapPushManager.register(
                    MetaDataHelper.application,
                    appKey,
                    appSecret,
                    OppoPushCallback(MetaDataHelper.application)
                )
            } catch (e: Exception) {
                BatmanLog.logError(e)
            }
        }
    }

    override fun getPushToken(): String {
        return HeytapPushManager.getRegisterID() ?: ""
    }

    override fun getServiceType(): PushType {
        return PushType.OPPO
    }

    override fun newControlStrategies(): Int {
        return -11232
    }

    override fun unregisterToken() {
        HeytapPushManager.unRegister()
    }
}
