/*
 * Observes app-wide foreground and background transitions. On each move it logs, optionally
 * registers the push token again, and tracks an app page event: a page view on start, and a page
 * end with the visible duration on stop. onStart records startTime and onStop reads it to compute
 * that duration, so the two calls are expected to alternate. The isFirstStart flag limits the
 * idle-handler setup to the first onStart.
 */
package com.dorbevo.sigma.app;

import app.zalnoren.proto.EventType;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.load.resource.bitmap.b_2;
import com.dorbevo.sigma.home.HomeActivity;
import com.lorvodex.utils.XYUtilsCenter;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import launch.FirstStartIdleHandler;
import launch.LaunchType;

import logging.LogLevel;
import logging.LogType;
import logging.Logger;

import numbers.MathUtils;

import push.PushManager;

import pushtoken.PushHelper;

import toolkit.LoggerFactory;

import app.tracking.TrackEvent;
import app.tracking.Tracker;
import app.tracking.TrackerProvider;

public final class AppLifecycleObserver implements DefaultLifecycleObserver {

    public final Application application;
    public final b_2 logger;

    public AppLifecycleObserver(Application application) {
        this.application = application;
        this.logger = LoggerFactory.INSTANCE.create("appLifeCycle");
        LaunchType type = LaunchType.DirectOpen;
    }

    /**
     * False until the first onStart; nothing resets it, so the idle handler is queued at most once
     * per observer.
     */
    public boolean isFirstStart;
    /**
     * Wall-clock time of the latest onStart in milliseconds; it stays zero until onStart first
     * runs.
     */
    public long startTime;

    @Override
    public void onStart(LifecycleOwner owner) {
        Context activity = XYUtilsCenter.getTopContext();

        if (!isFirstStart) {
            isFirstStart = true;
            // The handler is invoked when this thread's message queue has no ready messages, so
            // first-start work waits behind the messages already queued.
            Looper.myQueue().addIdleHandler(new FirstStartIdleHandler(this));
        } else {
            String tag = (String) logger.e;
            Logger.log(LogType.COMMON_LOG, tag, "app first start", null, LogLevel.INFO);
        }

        LaunchType type;
        if (activity instanceof HomeActivity &&
                ((HomeActivity) activity).getIntent().getData() != null) {
            type = LaunchType.UniversalLink;
        } else {
            type = LaunchType.DirectOpen;
        }

        String tag = (String) logger.e;
        Logger.log(LogType.COMMON_LOG, tag, "isInForeground", null, LogLevel.INFO);
        PushManager pushManager = PushManager.INSTANCE;
        // When this static flag is set, the token is registered again on every move to the
        // foreground, and onStop does the same on every move to the background.
        if (PushManager.registerByBackground) {
            Logger.debug("pushManager", "registerTokenByBackground");
            PushHelper.registerToken(false, false);
        }

        startTime = System.currentTimeMillis();
        Tracker tracker = TrackerProvider.get();
        HashMap<String, String> map = new HashMap<>();
        EventType action = EventType.PAGE_VIEW;
        // The event is built and tracked while holding the tracker's monitor, the same lock onStop
        // takes for its page-end event.
        synchronized (tracker) {
            TrackEvent.EventSource source = TrackEvent.EventSource.NATIVE;
            TrackEvent event = new TrackEvent();
            event.source = source;
            event.eventId = 85567;
            event.pageName = "app";
            event.eventName = "app_page";
            event.action = action;
            event.params = map;
            tracker.track(event);
        }
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        String tag = (String) logger.e;
        Logger.log(LogType.COMMON_LOG, tag, "isInBackground", null, LogLevel.INFO);

        PushManager pushManager = PushManager.INSTANCE;
        if (PushManager.registerByBackground) {
            Logger.debug("pushManager", "registerTokenByBackground");
            PushHelper.registerToken(false, false);
        }

        // Elapsed time since onStart, bounded to 0 through 7,200,000 ms. A 3-hour session reports
        // 7200000, and a clock set back below startTime reports 0. An onStop with no earlier
        // onStart (startTime 0) also reports 7200000.
        long clampDuration = MathUtils.clamp(System.currentTimeMillis() - startTime, 0L, TimeUnit.HOURS.toMillis(2));
        Tracker tracker = TrackerProvider.get();
        HashMap<String, String> map = new HashMap<>();
        EventType action = EventType.PAGE_END;
        // The params map holds only strings, so the duration is sent as its decimal text.
        map.put("duration", String.valueOf(clampDuration));
        synchronized (tracker) {
            TrackEvent.EventSource source = TrackEvent.EventSource.NATIVE;
            TrackEvent event = new TrackEvent();
            event.source = source;
            event.eventId = 85568;
            event.pageName = "app";
            event.eventName = "app_page";
            event.action = action;
            event.params = map;
            tracker.track(event);
        }
        LaunchType type = LaunchType.DirectOpen;
    }
}
