/*
 * Receives a link intent, records it in tracking, then dispatches it through FlooRouter and in
 * most branches finishes itself. A floo_link query parameter is checked first. Otherwise an http
 * or https link is routed by its deeplink parameter, and any other scheme is routed as the whole
 * URI, deferred through RouteCallback when no user is logged in. Tracking runs inside its own try
 * block, so a tracking failure is logged and routing still proceeds.
 */
package com.dorbevo.sigma.applink;

import account.UserManager;

import app.zalnoren.proto.EventType;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.facebook.react.modules.accessibilityinfo.a_2;

import floo.FlooRouter;
import floo.FlooRouterState;

import java.util.HashMap;

import lang.ObjectUtils;

import logging.Logger;

import text.StringUtils;

import app.tracking.TrackEvent;
import app.tracking.Tracker;
import app.tracking.TrackerProvider;

public final class FlooEntranceActivity extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // A missing intent or missing data yields null. The null URI is still tracked, with an
        // empty url, before the activity finishes below.
        Uri uri = intent != null ? intent.getData() : null;

        Logger.info("FlooEntranceActivity", "receive uri=" + uri);

        try {
            Tracker tracker = TrackerProvider.get();
            HashMap<String, String> map = new HashMap<>();
            map.put("url", uri != null ? uri.toString() : "");
            // Declared outside the lock so that the lottery event below reuses the same NATIVE
            // source.
            TrackEvent.EventSource source;
            synchronized (tracker) {
                source = TrackEvent.EventSource.NATIVE;
                TrackEvent event = new TrackEvent();
                event.source = source;
                event.eventId = 90379;
                event.pageName = "floo_entrance_page";
                event.eventName = "app_floo_router";
                event.action = null;
                event.params = map;
                tracker.track(event);
            }

            // Only a URI whose text contains the run-game-prize-lottery marker sends the extra
            // promotion event, and that event has empty params.
            boolean isLotteryFloo = false;
            if (uri != null && uri.toString() != null) {
                isLotteryFloo = StringUtils.contains(uri.toString(), "run-game-prize-lottery", false);
            }

            if (isLotteryFloo) {
                Tracker lotteryTracker = TrackerProvider.get();
                HashMap<String, String> lotteryMap = new HashMap<>();
                EventType action = EventType.CLICK;
                synchronized (lotteryTracker) {
                    TrackEvent event = new TrackEvent();
                    event.source = source;
                    event.eventId = 97245;
                    event.pageName = "school_pk_lottery_promotion";
                    event.eventName = "school_pk_lottery_promotion_push";
                    event.action = action;
                    event.params = lotteryMap;
                    lotteryTracker.track(event);
                }
            }
        } catch (Exception e) {
            Logger.error("FlooEntranceActivity", "track floo entrance page failed", e);
        }

        Uri data = uri;
        if (data == null) {
            Logger.info("FlooEntranceActivity", "uri is null, return");
            finish();
            return;
        }

        String floo_link = data.getQueryParameter("floo_link");
        if (floo_link != null) {
            FlooRouter.Builder builder;

            // An empty or unparsable link still yields a builder from the fallback helpers, so the
            // open and finish calls below are still reached.
            if (StringUtils.isEmpty(floo_link)) {
                builder = a_2.a("FlooRouter",
                        "FlooRouter.build() called with empty url, return EmptyBuilder to prevent crash");
            } else {
                try {
                    builder = new FlooRouter.Builder(Uri.parse(floo_link));
                } catch (Exception e) {
                    builder = com.facebook.react.modules.core.a_2.b(
                            "FlooRouter.build() failed to parse url: ", floo_link, "FlooRouter", e);
                }
            }

            // The incoming intent's extras are forwarded here and in the logged-in branch, but not
            // in the deeplink branch.
            builder.withExtras(getIntent().getExtras()).open(false);
            finish();
            return;
        }

        String scheme = data.getScheme();
        if (ObjectUtils.isEqual(scheme, "http") || ObjectUtils.isEqual(scheme, "https")) {
            String deeplink = data.getQueryParameter("deeplink");

            // With no deeplink parameter nothing is opened, but the activity still finishes.
            if (deeplink != null) {
                FlooRouter.Builder builder;

                if (StringUtils.isEmpty(deeplink)) {
                    builder = a_2.a("FlooRouter",
                            "FlooRouter.build() called with empty url, return EmptyBuilder to prevent crash");
                } else {
                    try {
                        builder = new FlooRouter.Builder(Uri.parse(deeplink));
                    } catch (Exception e) {
                        builder = com.facebook.react.modules.core.a_2.b(
                                "FlooRouter.build() failed to parse url: ", deeplink, "FlooRouter", e);
                    }
                }

                builder.open(false);
            } else {
                Logger.info("FlooEntranceActivity", "deeplink param is null, return");
            }
            finish();
        } else {
            boolean isLoggedIn = UserManager.INSTANCE.isLoggedIn();

            // Logged out: the default builder is prepared and routed with a RouteCallback, and
            // this branch does not finish the activity. The callback either finishes it or hands
            // it to a pending task.
            if (!isLoggedIn) {
                FlooRouterState routerState = FlooRouterState.INSTANCE;
                FlooRouter flooRouter = FlooRouter.INSTANCE;

                FlooRouter.Builder builder = flooRouter.defaultBuilder().prepare();
                RouteCallback callback = new RouteCallback(data, this);

                flooRouter.route(this, builder.request, callback, true);
            } else {
                FlooRouter.Builder builder;

                // An empty URI string takes the fallback builder instead of constructing one.
                if (StringUtils.isEmpty(data.toString())) {
                    builder = a_2.a("FlooRouter",
                            "FlooRouter.build() called with empty uri, return EmptyBuilder to prevent crash");
                } else {
                    builder = new FlooRouter.Builder(data);
                }

                builder = builder.withExtras(getIntent().getExtras());

                FlooRouterState routerState = FlooRouterState.INSTANCE;
                // open receives the router's ready flag as it reads at this moment, whereas the
                // other branches pass false.
                boolean routerReady = FlooRouterState.ready;

                builder.open(routerReady);
                finish();
            }
        }
    }
}
