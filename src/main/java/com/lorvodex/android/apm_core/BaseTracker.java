/*
 * Collects event details and holds them in a shared list until a configuration is published and,
 * if lazy init is on, until enough events have been recorded. After that, each event goes to a
 * single-thread executor. init2 copies the options into a new TrackerConfig and publishes it as
 * the static instance. It also fills the device and app singletons and, when tracking is enabled,
 * builds the uploader and schedules setup tasks on the shared upload pool. trackEvent and its
 * aliases build a detail and pass it to dispatch, which caches it, drops it or submits a task for
 * it. The cache list's monitor guards both the list and configPublished, so an event that arrives
 * while init2 runs is either cached before the flush or sees the published config.
 */
package com.lorvodex.android.apm_core;

import android.app.Application;

import androidx.appcompat.widget.DeferredTargetTask;

import appinfo.AppInfo;
import app.selection.TaskRunner;
import app.tasks3.UnregisterTask;
import trackerthreads.TrackerThreadFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public abstract class BaseTracker {
    /**
     * The first init2 call flips this to true, and any later call only logs.
     */
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Counts events cached before the config is published and, under lazy init, events cached
     * after it; dispatch and init2 compare it with lazyRecordCount.
     */
    public final AtomicLong recordCount = new AtomicLong(0);
    /**
     * dispatch runs the lazy-init flush only while this is false; init2 also sets it when it
     * flushes.
     */
    public final AtomicBoolean readyToSend = new AtomicBoolean(false);
    /**
     * Set under the cache lock once init2 has published TrackerConfig.INSTANCE.
     */
    private volatile boolean configPublished;
    /**
     * A plain ArrayList, so every access goes through synchronized (cache); the same monitor
     * orders changes to configPublished.
     */
    public final List<TrackerEventDetail> cache = new ArrayList();
    public TrackerUploader uploader;
    public volatile boolean enableBackupUrl;
    /**
     * init2 replaces this default with the config's backupUrl before the uploader is built.
     */
    public String serverUrl = "https://apm-native.tracker.example/";
    public AppInfo appInfo;
    /**
     * Copy-on-write, so dispatch can iterate without a lock while listeners are added on other
     * threads.
     */
    public final List<EventListener2> listeners = new CopyOnWriteArrayList();
    /**
     * One thread, so the tasks dispatch submits run one at a time in submission order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor(new TrackerThreadFactory(1));

    /**
     * Re-dispatches every cached event while it holds the cache lock; the monitor is reentrant, so
     * dispatch can take it again on this thread.
     */
    public final void handleCache() {
        if (TrackerLog.debugEnable) {
            // The size is read outside the lock and is used only for logging.
            TrackerLog.d("handleCache() cache size=%s", cache.size());
        }
        synchronized (cache) {
            for (TrackerEventDetail trackerEventDetail : cache) {
                dispatch(trackerEventDetail);
            }
        }
    }

    public static final class EventListener2 {
    }

    /**
     * compareAndSet lets exactly one caller build the config; concurrent or later callers only
     * log. Debug logging, the backup URL, the upload duration, the oversea flag and the pre-hit
     * check are fixed here rather than taken from the options.
     */
    public final void init2(final Application context, final TrackerConfig.Options options) {
        if (initialized.compareAndSet(false, true)) {
            TrackerConfig trackerConfig = new TrackerConfig();
            trackerConfig.enable = options.enable;
            trackerConfig.trackerDataEnv = options.trackerDataEnv;
            trackerConfig.logEnable = options.logEnable;
            trackerConfig.logDebugEnable = false;
            trackerConfig.isEnableBackupUrl = false;
            trackerConfig.backupUrl = null;
            trackerConfig.uploadDurationMs = 0L;
            trackerConfig.deviceId = options.deviceId;
            trackerConfig.osVersionCode = options.osVersionCode;
            trackerConfig.brand = options.brand;
            trackerConfig.osVersionName = options.osVersionName;
            trackerConfig.model = options.model;
            trackerConfig.appAbi = options.appAbi;
            trackerConfig.config = options.config;
            trackerConfig.appVersionCode = options.appVersionCode;
            trackerConfig.deviceAbi = options.deviceAbi;
            trackerConfig.appNameBiz = options.appNameBiz;
            trackerConfig.channel = options.channel;
            trackerConfig.appVersionName = options.appVersionName;
            trackerConfig.callback = options.callback;
            trackerConfig.isOversea = false;
            trackerConfig.enablePreHitCheck = false;
            trackerConfig.lazyInitConfig = options.lazyInitConfig;
            trackerConfig.heartBeatSampleRate = options.heartBeatSampleRate;
            trackerConfig.appKey = options.appKey;
            trackerConfig.settings = options.settings;

            // Published before configPublished is set; dispatch reads INSTANCE only after it sees
            // that flag, or inside a flush that init2 runs after publishing.
            TrackerConfig.INSTANCE = trackerConfig;
            TrackerLog.d("init() TrackerConfig=%s", TrackerConfig.INSTANCE);
            TrackerLog.logEnable = TrackerConfig.INSTANCE.logEnable;
            // logDebugEnable is fixed to false above, so debug logging is switched off from here
            // on.
            TrackerLog.debugEnable = TrackerConfig.INSTANCE.logDebugEnable;
            this.enableBackupUrl = TrackerConfig.INSTANCE.isEnableBackupUrl;
            // serverUrl takes the config's backupUrl, set to null above, and this is the value the
            // uploader receives.
            this.serverUrl = TrackerConfig.INSTANCE.backupUrl;
            final TrackerEventDevice instance = TrackerEventDevice.INSTANCE;
            instance.deviceId = TrackerConfig.INSTANCE.deviceId;
            instance.osVersionName = TrackerConfig.INSTANCE.osVersionName;
            instance.osVersionCode = TrackerConfig.INSTANCE.osVersionCode;
            instance.deviceAbi = TrackerConfig.INSTANCE.deviceAbi;
            instance.deviceBrand = TrackerConfig.INSTANCE.brand;
            instance.deviceModel = TrackerConfig.INSTANCE.model;
            final TrackerEventApp instance2 = TrackerEventApp.INSTANCE;
            instance2.appNameBiz = TrackerConfig.INSTANCE.appNameBiz;
            instance2.appVersionName = TrackerConfig.INSTANCE.appVersionName;
            instance2.appVersionCode = TrackerConfig.INSTANCE.appVersionCode;
            instance2.channel = TrackerConfig.INSTANCE.channel;
            instance2.appAbi = TrackerConfig.INSTANCE.appAbi;
            instance2.isOversea = TrackerConfig.INSTANCE.isOversea;
            // When tracking is disabled, the flag is still published, so later events skip the
            // pre-init cache and reach dispatch's enable check, which drops them.
            if (!TrackerConfig.INSTANCE.enable) {
                TrackerLog.d("enable=false");
                synchronized (cache) {
                    configPublished = true;
                }
            } else {
                this.appInfo = new AppInfo(context);
                this.uploader = new TrackerUploader(this.enableBackupUrl, this.serverUrl, this.appInfo);
                final long uploadDurationMs = TrackerConfig.INSTANCE.uploadDurationMs;
                final UnregisterTask unregisterTask = new UnregisterTask(this, 27);
                // Only durations above 5000 ms raise the global minimum interval: 12000 sets it to
                // 12000, while 3000 keeps the default 5000. With uploadDurationMs fixed at 0
                // above, the default stays.
                if (uploadDurationMs > 5000L) {
                    TrackerGlobals.minUploadIntervalMs = uploadDurationMs;
                } else {
                    final ExecutorService unusedExecutor = TrackerGlobals.uploadExecutor;
                }
                context.registerActivityLifecycleCallbacks(new ExternalSettlementWaiter());
                final DeferredTargetTask delayedRunnable = new DeferredTargetTask(unregisterTask, 29);
                final Executor uploadExecutor = TrackerGlobals.uploadExecutor;
                // Both wrappers hold the same UnregisterTask and run on the cached pool, so they
                // may run concurrently with each other and with the rest of this method.
                uploadExecutor.execute(delayedRunnable);
                uploadExecutor.execute(new TaskRunner(unregisterTask, 8));
                // With lazy init on, the cache is flushed here only if lazyRecordCount events were
                // already recorded, otherwise later from dispatch once that count is reached.
                synchronized (cache) {
                    // The flag is set in the same locked block as the flush, so no dispatch call
                    // can add to the cache between them. For example, with lazy init on,
                    // lazyRecordCount 10 and 4 events already recorded, nothing is flushed here;
                    // dispatch flushes once the count reaches 10.
                    configPublished = true;
                    if (!TrackerConfig.INSTANCE.lazyInitConfig.enable
                            || recordCount.get() >= TrackerConfig.INSTANCE.lazyInitConfig.lazyRecordCount) {
                        readyToSend.set(true);
                        handleCache();
                    }
                }
            }
        } else {
            TrackerLog.d("has been initialized");
        }
    }

    /**
     * Synchronized on this, so details are built one at a time. The caller's builder is changed to
     * NATIVE, and eventUnionId is always null.
     */
    public final synchronized void trackEvent(final TrackerEventDetail.Builder builder) {
        builder.eventType = EventType.NATIVE;
        final TrackerEventDetail trackerEventDetail = new TrackerEventDetail();
        trackerEventDetail.eventType = builder.eventType;
        trackerEventDetail.eventName = builder.resolvedEventName();
        trackerEventDetail.eventSample = builder.eventSample;
        trackerEventDetail.eventUnionId = null;
        trackerEventDetail.eventData = builder.eventData;
        dispatch(trackerEventDetail);
    }

    /**
     * track, report and send all forward unchanged to trackEvent.
     */
    public final void track(final TrackerEventDetail.Builder builder) {
        trackEvent(builder);
    }

    public final void report(final TrackerEventDetail.Builder builder) {
        trackEvent(builder);
    }

    public final void send(final TrackerEventDetail.Builder builder) {
        trackEvent(builder);
    }

    /**
     * Null details are ignored. An event is cached while the config is unpublished, or while the
     * lazy count is below its threshold. Otherwise it passes the listener loop, the pre-hit check
     * and the enable check, and is then handed to the executor.
     */
    public final void dispatch(final TrackerEventDetail trackerEventDetail) {
        if (trackerEventDetail == null) {
            return;
        }

        // The check and the add share one lock, so init2 cannot publish and flush between them.
        synchronized (cache) {
            if (!this.configPublished) {
                recordCount.incrementAndGet();
                if (TrackerLog.debugEnable) {
                    TrackerLog.d("addToCache() TrackerEventDetail=%s", trackerEventDetail);
                }
                cache.add(trackerEventDetail);
                return;
            }
        }

        // Lazy init: keep caching until lazyRecordCount events were recorded, then flush the cache once
        if (TrackerConfig.INSTANCE.lazyInitConfig.enable
                && recordCount.get() < TrackerConfig.INSTANCE.lazyInitConfig.lazyRecordCount) {
            if (TrackerLog.debugEnable) {
                TrackerLog.d("addToCache() TrackerEventDetail=%s", trackerEventDetail);
            }
            synchronized (cache) {
                cache.add(trackerEventDetail);
            }
            recordCount.incrementAndGet();
            TrackerLog.d("track() NO initRecordCount=%s config is %s", new Object[]{this.recordCount.get(), TrackerConfig.INSTANCE.lazyInitConfig.lazyRecordCount});
            // The count is raised after the add, so the event that reaches the threshold triggers
            // the flush. For example, with lazyRecordCount 3 and a count of 2, this event makes
            // the count 3, readyToSend is false, and the cache is flushed.
            if (recordCount.get() >= TrackerConfig.INSTANCE.lazyInitConfig.lazyRecordCount && !readyToSend.get()) {
                readyToSend.set(true);
                TrackerLog.d("track() isReadyToSend=true, ready to handle cache");
                handleCache();
            }
            return;
        }

        for (EventListener2 listener : listeners) {
            try {
                listener.getClass();
            } catch (Exception e) {
                TrackerLog.d("Failed to set event name for listener", e);
            }
        }

        // enablePreHitCheck is set to false by init2, so on that path events skip the rule check.
        if (TrackerConfig.INSTANCE.enablePreHitCheck && !TrackerConfig.INSTANCE.config.isPreHit(TrackerConfig.INSTANCE.config.getEventRules(), trackerEventDetail.eventName, trackerEventDetail.eventUnionId, trackerEventDetail.eventSample)) {
            if (TrackerLog.debugEnable) {
                TrackerLog.d("track() isPreHit = false, eventName=%s", trackerEventDetail.eventName);
            }
            return;
        }

        if (!TrackerConfig.INSTANCE.enable) {
            TrackerLog.d("track() enable=false");
            return;
        }

        // A fresh environment object is created for each event at dispatch time and travels with
        // the detail into the task.
        final TrackerEventEnv instance = TrackerEventEnv.createInstance();
        final BottomSheetDelegate task = new BottomSheetDelegate(this, trackerEventDetail, instance);
        this.executor.execute(task);
    }

}
