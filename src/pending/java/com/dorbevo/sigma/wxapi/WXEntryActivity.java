/*
 * Receives WeChat SDK callbacks for this app. Each incoming intent is handed to the shared IWXAPI,
 * which calls back onReq or onResp, and both of those callbacks finish the activity. A login
 * result becomes a local broadcast carrying the error code, the auth code and a status message.
 * Each stage of the WeChat login flow is also reported to the tracker as an event.
 */
package com.dorbevo.sigma.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import app.tracking.EventTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackerManager;

import app.zalnoren.proto.EventType;

import java.util.HashMap;

import logging.Logger;

import wechat.WxApiHolder;

public final class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        IWXAPI api = WxApiHolder.getApi();
        if (api != null) {
            // handleIntent dispatches to onReq or onResp on this handler; when the holder has no
            // API, nothing is dispatched.
            api.handleIntent(intent, this);
        }
        // This runs on every creation, so the impression is counted once per launch and not again
        // in onNewIntent.
        trackWechatEvent(85990, "onboarding_wechat_impression");
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes getIntent return the latest intent instead of the one that created the activity.
        setIntent(intent);
        IWXAPI api = WxApiHolder.getApi();
        if (api != null) {
            api.handleIntent(intent, this);
        }
    }

    @Override
    public final void onReq(BaseReq baseReq) {
        Logger.log("WXEntryActivity", "onReq=> code:" + baseReq);
        finish();
    }

    @Override
    public final void onResp(BaseResp baseResp) {
        String str = "";
        // Type 1 is the auth response, which is what makes the cast to SendAuth.Resp below valid.
        if (baseResp.getType() == 1) {
            Intent intent = new Intent("com.lorvodex.xhs.WECHAT.login");
            intent.putExtra("wechat_resp_code", baseResp.errCode);
            int i = baseResp.errCode;
            // The auth code is read only on success; any other result sends an empty code string.
            if (i == 0) {
                str = ((SendAuth.Resp) baseResp).code;
            }
            intent.putExtra("wechat_resp_code", i);
            intent.putExtra("wechat_code", str);
            String str2 = "成功";
            int i2 = baseResp.errCode;
            // Maps the result to exactly one tracked event: -3 is failed, -2 is cancelled, 0 is
            // success, and any other code gets the exception event. For example, errCode -5 falls
            // through to the inner non-zero branch.
            if (i2 == -3) {
                str2 = "授权失败";
                trackWechatEvent(85992, "onboarding_wechat_failed");
            } else if (i2 != -2) {
                if (i2 != 0) {
                    str2 = "授权失败";
                    trackWechatEvent(85994, "onboarding_wechat_eception");
                } else {
                    trackWechatEvent(85991, "onboarding_wechat_success");
                }
            } else {
                str2 = "授权取消";
                trackWechatEvent(85993, "onboarding_wechat_cancel");
            }
            intent.putExtra("wechat_resp_msg", str2);
            Logger.log("WXEntryActivity", "onResp=>  errorCode:" + baseResp.errCode);
            // Sent through LocalBroadcastManager, so only receivers registered in this process get
            // it.
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        } else if (baseResp instanceof WXOpenCustomerServiceChat.Resp && baseResp.errCode == 0) {
            trackWechatEvent(85989, "onboarding_wechat_feedback");
        }
        finish();
    }

    // 上报微信登录流程的曝光事件
    private static void trackWechatEvent(int eventId, String eventName) {
        // Every event is sent as an IMPRESSION on the fixed page name with an empty parameter map,
        // and it is built and sent while holding the tracker's lock.
        EventTracker tracker = TrackerManager.getInstance();
        HashMap map = new HashMap<>();
        EventType type = EventType.IMPRESSION;
        synchronized (tracker) {
            TrackEvent.Source source = TrackEvent.Source.NATIVE;
            TrackEvent event = new TrackEvent();
            event.source = source;
            event.eventId = eventId;
            event.pageName = "onboarding_wechat_login";
            event.eventName = eventName;
            event.eventType = type;
            event.params = map;
            tracker.track(event);
        }
    }
}
