/*
 * Connects the push SDK's controller callbacks to the app. A push tap is tracked and routed
 * through FlooRouter, and account queries are answered from the account provider with
 * PushState.token as fallback. The session comes from the push service config, and logout and
 * refresh do nothing.
 */
package push;

import android.net.Uri;
import android.text.TextUtils;

import app.bootstrap2.AccountProviderImpl;

import app.zalnoren.proto.EventType;

import app.log.AppLog;

import app.push2.BatmanController;

import app.router2.FlooRouter;

import com.lorvodex.batman.bean.BatmanAccountInfo;
import com.lorvodex.batman.bean.BatmanJumpData;

import httpclient.ServiceCreator;

import app.config.AppConfigHolder;

import app.tracking.EventTracker;
import app.tracking.TrackEvent2;
import app.tracking.TrackerFactory;

public final class BatmanPushBridge implements BatmanController {
    public final PushState.AccountProvider accountProvider;

    public BatmanPushBridge(AccountProviderImpl accountProvider) {
        this.accountProvider = accountProvider;
    }

    @Override
    public final void jump(BatmanJumpData batmanJumpData) {
        String jumplink;
        if (batmanJumpData == null) {
            return;
        }
        // Tracking and routing share one try, so any exception, such as a null push type, skips
        // navigation and is only printed.
        try {
            EventTracker tracker = TrackerFactory.getTracker();
            TrackEvent2.EventBuilder builder = new TrackEvent2.EventBuilder();
            builder.eventId = 57028;
            builder.pageName = "app";
            builder.eventName = "app_push_open_app";
            builder.eventType = EventType.IMPRESSION;
            builder.addParam("push_type", batmanJumpData.getPushType().toString());
            tracker.track(builder);
            String jumplink2 = batmanJumpData.getJumplink();
            String str = "";
            // A missing jumplink becomes an empty floo_link value.
            if (jumplink2 != null) {
                jumplink = jumplink2;
            } else {
                jumplink = str;
            }
            Uri parse = Uri.parse("sigma://page/route");
            Uri.Builder buildUpon = parse.buildUpon();
            // appendQueryParameter percent-encodes the link, so its own query characters survive
            // inside the route URI.
            buildUpon.appendQueryParameter("floo_link", jumplink);
            FlooRouter.build(buildUpon.build()).navigate(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final BatmanAccountInfo getAccountInfo() {
        String userId;
        // An empty or null id falls back to the last stored token; for example, provider id ""
        // with token "42" reports "42".
        if (TextUtils.isEmpty(this.accountProvider.getUserId())) {
            userId = PushState.token;
        } else {
            userId = this.accountProvider.getUserId();
        }
        // Writing back keeps the last non-empty id available for when the provider later reports
        // none.
        PushState.token = userId;
        boolean isLogin = this.accountProvider.isLogin();
        AppLog.logDebug("pushManager", "getAccount userid=" + userId + " isLogin=" + isLogin);
        return new BatmanAccountInfo(userId, isLogin);
    }

    @Override
    public final void logout() {
    }

    @Override
    public final void refresh() {
    }

    @Override
    public final ServiceCreator getSession() {
        return AppConfigHolder.getService("push");
    }
}
