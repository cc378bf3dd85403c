/*
 * Receives the results that the WeChat SDK delivers when WeChat hands control back to the app, and
 * turns a login result into an in-process broadcast. Both onCreate and onNewIntent pass the
 * incoming intent to the shared API from WeChatLoginHelper, whose handleIntent calls back onReq or
 * onResp on this activity. onResp packs the error code, the auth code and a localized message into
 * the broadcast, tracks one event per outcome, and then finishes. onReq only logs and finishes.
 */
package com.dorbevo.sigma.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.zalnoren.proto.EventType
import app.log.AppLog
import app.resources.LanguageManager
import com.dorbevo.sigma.account.R.string
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import wechat.WeChatLoginHelper
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory

class WXEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        val api = WeChatLoginHelper.getApi()
        // When getApi returns null, nothing is dispatched, so neither callback runs and nothing
        // here calls finish.
        api?.handleIntent(intent, this)
        // The impression is tracked on every creation, even when the API is null and no response
        // is handled.
        TrackerFactory.getTracker().track(
            TrackEvent2.EventBuilder().apply {
                eventId = 85990
                pageName = "onboarding_wechat_login"
                eventName = "onboarding_wechat_impression"
                eventType = EventType.IMPRESSION
            }
        )
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes later getIntent calls return this newest intent
        // instead of the one that first created the activity.
        setIntent(intent)
        val api = WeChatLoginHelper.getApi()
        api?.handleIntent(intent, this)
    }

    override fun onReq(baseReq: BaseReq) {
        AppLog.logDebug("WXEntryActivity", "onReq=> code:$baseReq")
        finish()
    }

    override fun onResp(baseResp: BaseResp) {
        // Only a response of this type produces the broadcast; any other type falls through to the
        // customer-service check or straight to finish.
        if (baseResp.type == RETURN_MSG_TYPE_LOGIN) {
            val intent = Intent("com.lorvodex.xhs.WECHAT.login")
            intent.putExtra("wechat_resp_code", baseResp.errCode)
            // rst stays empty unless the result is ERR_OK, so listeners receive an empty
            // wechat_code after a cancel or failure.
            var rst = ""
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                val resp = baseResp as SendAuth.Resp
                rst = resp.code
            }
            intent.putExtra("wechat_resp_code", baseResp.errCode)
            intent.putExtra("wechat_code", rst)

            //消息提示
            var msg = ""
            // ERR_SENT_FAILED and any unlisted code get the same dataSync_authFailed message but
            // separate event ids (85992 versus 85994), so the two can still be told apart in
            // tracking.
            when (baseResp.errCode) {
                BaseResp.ErrCode.ERR_OK -> {
                    TrackerFactory.getTracker().track(
                        TrackEvent2.EventBuilder().apply {
                            eventId = 85991
                            pageName = "onboarding_wechat_login"
                            eventName = "onboarding_wechat_success"
                            eventType = EventType.IMPRESSION
                        }
                    )
                    msg = LanguageManager.getLocalizedString(string.common_success)
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    TrackerFactory.getTracker().track(
                        TrackEvent2.EventBuilder().apply {
                            eventId = 85993
                            pageName = "onboarding_wechat_login"
                            eventName = "onboarding_wechat_cancel"
                            eventType = EventType.IMPRESSION
                        }
                    )
                    msg = LanguageManager.getLocalizedString(string.common_userCanceledAuth)
                }
                BaseResp.ErrCode.ERR_SENT_FAILED -> {
                    TrackerFactory.getTracker().track(
                        TrackEvent2.EventBuilder().apply {
                            eventId = 85992
                            pageName = "onboarding_wechat_login"
                            eventName = "onboarding_wechat_failed"
                            eventType = EventType.IMPRESSION
                        }
                    )
                    msg = LanguageManager.getLocalizedString(string.dataSync_authFailed)
                }
                else -> {
                    TrackerFactory.getTracker().track(
                        TrackEvent2.EventBuilder().apply {
                            eventId = 85994
                            pageName = "onboarding_wechat_login"
                            eventName = "onboarding_wechat_eception"
                            eventType = EventType.IMPRESSION
                        }
                    )
                    msg = LanguageManager.getLocalizedString(string.dataSync_authFailed)
                }
            }
            intent.putExtra("wechat_resp_msg", msg)
            AppLog.logDebug("WXEntryActivity", "onResp=>  errorCode:" + baseResp.errCode + " error:" + rst)
            // The broadcast stays inside this process, and it must be sent before finish, because
            // this activity is the only sender of the login result.
            val broadcastManager = LocalBroadcastManager.getInstance(applicationContext)
            broadcastManager.sendBroadcast(intent)
        } else if (baseResp is WXOpenCustomerServiceChat.Resp &&
            baseResp.errCode == 0
        ) {
            // A customer-service chat response is only tracked, and only when its errCode is 0; no
            // broadcast is sent for it.
            TrackerFactory.getTracker().track(
                TrackEvent2.EventBuilder().apply {
                    eventId = 85989
                    pageName = "onboarding_wechat_login"
                    eventName = "onboarding_wechat_feedback"
                    eventType = EventType.IMPRESSION
                }
            )
        }
        // finish runs for every response, including types that match neither branch, so the
        // activity always closes after a response is handled.
        finish()
    }

    companion object {
        /**
         * This value is compared against baseResp.type to pick out login responses.
         */
        private const val RETURN_MSG_TYPE_LOGIN = 1
    }
}
