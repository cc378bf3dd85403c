/*
 * Watches OkHttp call events to tell the network-recovery manager when requests succeed again.
 * callEnd reports recovery only while a probe is running, recovery is enabled and a listener is
 * registered, judging by the duration and status the request's tracker recorded.
 * responseHeadersStart reports recovery to the provider whenever response headers start arriving.
 */
package net;

import com.google.gson.Gson;
import com.lorvodex.net.statusv2.NetRecoverConfig;
import com.lorvodex.skynet.tracker.SkynetXhsNetOkhttpTracker;

import java.io.IOException;

import app.network3.NetRecoverManager;
import app.network3.NetRecoverProviderImpl;

import netevent.NetEventListenerBase;

import net.lorrivex.HttpTraceJson;

import app.threads.GsonProvider;

import okhttp3.Call;

public final class NetTrackingListener extends NetEventListenerBase {
    @Override
    public void callEnd(Call call) {
        super.callEnd(call);
        Gson gson = GsonProvider.getPlainGson();
        NetRecoverManager manager = NetRecoverManager.INSTANCE;
        boolean probing = NetRecoverManager.probing.get();
        NetRecoverConfig config = NetRecoverManager.config;
        boolean canDoWork = probing && config.getEnable();
        // With no active probe, recovery disabled or no listener, the call's tracker is never
        // looked up.
        if (!canDoWork || NetRecoverManager.listeners.isEmpty()) {
            return;
        }
        // Calls whose request carries no tracker tag, or whose tracker has no duration yet, are
        // skipped.
        SkynetXhsNetOkhttpTracker tracker = call.request().tag(HttpTraceJson.class);
        if (tracker == null) {
            return;
        }
        Long durationOrNull = tracker.getCallDurationOrNull();
        if (durationOrNull == null) {
            return;
        }
        long longValue = durationOrNull;
        int statusCode = tracker.getStatusCode();
        // A fast call with a valid HTTP status counts as the network having recovered
        if (100 <= statusCode && statusCode < 600 && longValue <= config.getCallDurationCanRecover()) {
            // Example: a 404 that finishes at or under callDurationCanRecover still counts,
            // because any status from 100 to 599 qualifies; a slower call, or a status outside
            // that range, does not.
            NetRecoverManager.notifyNetRecover("requestSuc");
        }
    }

    @Override
    public void callFailed(Call call, IOException iOException) {
        super.callFailed(call, iOException);
        Gson gson = GsonProvider.getPlainGson();
    }

    @Override
    public void callStart(Call call) {
        super.callStart(call);
        Gson gson = GsonProvider.getPlainGson();
    }

    @Override
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
        NetRecoverProviderImpl.INSTANCE.onRecover();
    }
}
