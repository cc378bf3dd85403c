/*
 * Provides the Huawei push backend. It is chosen when the brand or manufacturer matches "huawei"
 * or RomUtils.isHuawei is true, and initPush fetches the token directly from HmsInstanceId using
 * an app id read from meta-data. A non-empty token is stored under the service type and passed to
 * registerPushInfoAsync, flagged as changed when it differs from the stored value.
 */
package com.lorvodex.batman.huawei

import androidx.annotation.Keep
import com.huawei.hms.aaid.HmsInstanceId
import com.huawei.hms.push.HmsMessaging
import com.lorvodex.batman.bean.PushType
import com.lorvodex.spi.service.anno.Service
import com.lorvodex.utils.core.RomUtils
import app.batman.BatmanLog
import app.batman.PushManager
import app.info2.MetaDataHelper
import app.push2.PushService
import app.storage.KeyValueStore
import app.threadpool3.JsMessageReceiver

@Service(alias = "huawei", cache = 2)
@Keep
class HuaweiPushService : PushService {
    override fun fetchPushServiceOrNull(): PushService? {
        BatmanLog.logInfo("HuaweiPushService fetchPushServiceOrNull")
        if (RomUtils.isBrandOrManufacturer("huawei") || RomUtils.isHuawei) {
            return this
        }
        return null
    }

    override fun getPushToken(): String {
        val t = getServiceType().type
        BatmanLog.logInfo("GetPushToken get type: ${t + "Token"}")
        return KeyValueStore.getDefault().getString(t + "Token", "")
    }

    override fun initPush() {
        try {
            // Drops the first six characters, the length of "appid=", without checking that the
            // prefix is there; for example "appid=12345" gives "12345". A value shorter than six
            // characters throws and is caught below.
            val appId = MetaDataHelper.getMetaDataString("com.batman.huawei.client.appidKey")
                .substring("appid=".length)
            BatmanLog.logInfo("appId : $appId")

            HmsMessaging.getInstance(MetaDataHelper.application).isAutoInitEnabled = true
            val token = HmsInstanceId.getInstance(MetaDataHelper.application)
                .getToken(appId, "HCM")
            // An empty token leaves the stored value untouched and skips registration.
            if (token.isNotEmpty()) {
                val oldToken = JsMessageReceiver.getStored(getServiceType().type)
                JsMessageReceiver.putStored(getServiceType().type, token)
                BatmanLog.logInfo("Get token finished, old token $oldToken, current token $token")
                PushManager.registerPushInfoAsync(false, token != oldToken)
            }
        } catch (e: Exception) {
            // Any failure, from the substring or the token request, is logged and swallowed, so
            // the stored token stays as it was.
            BatmanLog.logDebug("HWPushManager initPush error:$e")
        }
    }

    override fun getServiceType(): PushType {
        return PushType.HUAWEI
    }

    override fun newControlStrategies(): Int {
        return -11232
    }

    override fun unregisterToken() {
    }
}
