/*
 * Provides the Honor push backend. fetchPushServiceOrNull offers it only on Honor devices that
 * support Honor push, and initPush then initializes the SDK and requests a token asynchronously. A
 * non-empty token from that request is stored under the service type and passed to
 * PushManager.registerPushInfoAsync, flagged as changed when it differs from the stored one.
 * getPushToken reads from the default key-value store, and unregisterToken deletes the token
 * through the SDK.
 */
package com.lorvodex.batman.honor

import androidx.annotation.Keep
import com.hihonor.push.sdk.HonorPushCallback
import com.hihonor.push.sdk.HonorPushClient
import com.lorvodex.batman.bean.PushType
import com.lorvodex.spi.service.anno.Service
import com.lorvodex.utils.core.RomUtils
import app.batman.BatmanLog
import app.batman.PushManager
import app.info2.MetaDataHelper
import app.push2.PushService
import app.storage.KeyValueStore
import app.threadpool3.JsMessageReceiver

@Service(alias = "honor", cache = 2)
@Keep
class HonorPushService : PushService {
    override fun fetchPushServiceOrNull(): PushService? {
        BatmanLog.logInfo("HonorPushService fetchPushServiceOrNull")
        // Both the brand check and the SDK support check must pass; otherwise null tells the
        // caller this backend is unavailable.
        if (RomUtils.isBrandOrManufacturer("honor")) {
            val honorPushClient = HonorPushClient.getInstance()
            if (honorPushClient.checkSupportHonorPush(MetaDataHelper.application)) {
                return this
            }
        }
        return null
    }

    override fun getPushToken(): String {
        val t = getServiceType().type
        BatmanLog.logInfo("GetPushToken get type: ${t + "Token"}")
        // The key is the type string followed by "Token"; a missing entry yields an empty string
        // rather than null.
        return KeyValueStore.getDefault().getString(t + "Token", "")
    }

    override fun initPush() {
        val honorPushClient = HonorPushClient.getInstance()
        honorPushClient.init(MetaDataHelper.application, true)
        BatmanLog.logInfo("Begin get honor push token")
        HonorPushClient.getInstance()
            .getPushToken(object : HonorPushCallback<String> {
                override fun onSuccess(result: String?) {
                    val token = result

                    BatmanLog.logInfo("Get honor push success $token")
                    // A null or empty result is dropped silently, so no registration follows it.
                    if (token != null && token.isNotEmpty()) {
                        val oldToken = JsMessageReceiver.getStored(getServiceType().type)
                        JsMessageReceiver.putStored(getServiceType().type, token)
                        BatmanLog.logInfo("Get honor push success $token old is $oldToken")
                        PushManager.registerPushInfoAsync(false, token != oldToken)
                    }
                }

                override fun onFailure(code: Int, msg: String?) {
                    BatmanLog.logDebug("Get honor push failed $code $msg")
                }
            })
    }

    override fun getServiceType(): PushType {
        return PushType.HONOR
    }

    override fun newControlStrategies(): Int {
        return -11232
    }

    override fun unregisterToken() {
        HonorPushClient.getInstance().deletePushToken(UnregisterTokenCallback())
    }
}
