/*
 * Prepares tracking events and drives them through interception, enrichment and upload, using a
 * single worker thread and shared static state. `prepareEvent` stamps a sequence, a random event
 * id, timestamps and an OS mode, may start a periodic heartbeat task, and then runs
 * `initPointIdAndKey` to derive a point id and a caret-joined key. `dispatchOnThread` calls
 * `handleIntercept` directly when already on a `track_ubt_pre` thread, and otherwise queues the
 * event on the executor. `handleIntercept` records metrics, parses hybrid payloads, forwards
 * events to observers and the interceptor chain, fills app, device, state, network and context
 * info for tracker events, and serializes them by environment. Shared counters, heartbeat state
 * and listener lists live in static holders guarded by their own locks.
 */
package app.tracking.ubt;

import android.text.TextUtils;
import android.util.Log;

import app.lookup.CodeTable;
import app.lookup.NamedThreadFactory;
import app.lookup.ProtoSerializer;
import app.proto4.CommonProto;
import app.selection.TaskRunnable;
import app.track.TrackHelper;
import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper;
import com.lorvodex.utils.core.StringUtils;
import config.ConfigCenter;
import heartbeat.HeartbeatState;
import intercept.InterceptHandler;
import intercept.InterceptObserver;
import intercept.InterceptObservers;
import intercept.InterceptTracer;
import intercept.InterceptorChain;
import intercept.Interceptors;
import runnables.IndexedTask;
import settlement.ExternalSettlementWaiter;
import switches.HeartbeatSwitch;
import trackcore.HeartbeatScheduler;
import trackcore.TrackerContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class UbtTracker {

    /**
     * Tasks submitted here run one at a time in submission order on a single thread.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory());

    /**
     * Static steps of the event pipeline; they keep no state of their own and pass everything
     * through fields on the event, so `handleIntercept` relies on the `priority` and `osMode` that
     * `prepareEvent` sets.
     */
    public static final class UbtEventHelper {

        /**
         * Returns at once for XST_TEST events; for every other environment it only touches the
         * `TrackerContext` singleton.
         */
        public static void logIfNotXstTest(TrackEvent2 event) {
            if (event.environment == TrackEnvironment.XST_TEST) return;
            TrackerContext.getInstance().getClass();
            TrackerContext.getInstance().getClass();
        }

        /**
         * Walks the registered observers under `InterceptObservers.lock`, then the interceptor
         * chain under the chain's own monitor; `handleIntercept` wraps this call in a catch, so a
         * failure here is only logged.
         */
        public static void notifyHandlers() {
            synchronized (InterceptObservers.lock) {
                ArrayList<InterceptObserver> observers = InterceptObservers.observers;
                if (!observers.isEmpty()) {
                    for (InterceptObserver observer : observers) {
                        observer.getClass();
                    }
                }
            }
            // Only the chain's entries that are InterceptHandler instances
            InterceptorChain chain = Interceptors.chain;
            // Holding the chain's monitor keeps the handler list stable while it is filtered and
            // walked.
            synchronized (chain) {
                ArrayList handlers = chain.handlers;
                ArrayList<InterceptHandler> intercepts = new ArrayList<>();
                for (Object handler : handlers) {
                    if (handler instanceof InterceptHandler) {
                        intercepts.add((InterceptHandler) handler);
                    }
                }
                if (!intercepts.isEmpty()) {
                    for (InterceptHandler intercept : intercepts) {
                        intercept.getClass();
                    }
                }
            }
        }

        /**
         * Stamps a sequence id on the event's app info from `TrackerCenter.idCounter`, so the ids
         * rise by one for each stamped event across the process.
         */
        public static void assignSequence(TrackEvent2 event) {
            if (!event.enabled) return;
            TrackEnvironment environment = event.environment;
            // Only PROD passes this test: AUTO_TEST and every other non-PROD environment return
            // here and get no sequence id.
            if (environment == TrackEnvironment.AUTO_TEST || environment != TrackEnvironment.PROD) return;
            CommonProto.TrackerEvent.Builder builder = event.eventBuilder;
            CommonProto.AppInfo2.Builder app = builder != null ? builder.getAppInfoBuilder() : null;
            if (app != null) {

                app.sequenceId = TrackerCenter.idCounter.getAndIncrement();

                // `onChanged` marks the builder as modified so that later builds of the parent
                // message pick up the new value.
                app.onChanged();
            }
        }

        /**
         * Sets `sampleRate` to the batch's point id and `title` to a caret-joined key, then writes
         * the resolved pid to both `sequence` and the batch's `pointIdBackup`. A nonzero point id
         * is used as the pid directly; otherwise the key is looked up in `CodeTable.entries`, and
         * a missing entry leaves the pid at 0.
         */
        public static void initPointIdAndKey(TrackEvent2 event) {
            CommonProto.TrackerEvent.Builder builder = event.eventBuilder;

            int nextPid = 0;
            int pointId;
            if (builder != null) {
                // A live field builder is built first because it holds newer data than the stored
                // message; when neither exists, the default instance is used and yields point id
                // 0.
                CommonProto.EventBatch.Builder eventFieldBuilder = builder.eventBatchBuilder_;
                CommonProto.EventBatch eventBatch;
                if (eventFieldBuilder == null) {
                    eventBatch = builder.eventBatch_;
                    if (eventBatch == null) {
                        eventBatch = CommonProto.EventBatch.DEFAULT_INSTANCE;
                    }
                } else {
                    eventBatch = eventFieldBuilder.build();
                }
                pointId = eventBatch != null ? eventBatch.getPointId() : 0;
            } else {
                pointId = 0;
            }
            event.sampleRate = (pointId);

            // Key: page^action^target^content^channel enum numbers
            String eventTypeValue = "";
            if (builder != null) {
                // Example: page type 3, action 1, target 0, content 2 and channel 5 give
                // "3^1^0^2^5"; a missing page builder leaves its slot empty, as in "^1^0^2^5", so
                // there are always five slots.
                StringBuilder sb = new StringBuilder();

                CommonProto.Page.Builder pageBuilder = builder.getPageBuilder();
                Object pagePart;
                if (pageBuilder != null) {
                    CommonProto.PageType pageType = pageBuilder.pageType;
                    if (pageType == null) {
                        pageType = CommonProto.PageType.UNRECOGNIZED;
                    }
                    pagePart = pageType != null ? pageType.getNumber() : "";
                } else {
                    pagePart = "";
                }
                sb.append(pagePart).append("^");

                CommonProto.EventBatch.Builder actionBuilder = builder.getEventBuilder();
                CommonProto.EventType action;
                Object actionPart;
                if (actionBuilder != null && (action = actionBuilder.getAction()) != null) {
                    actionPart = action.getNumber();
                } else {
                    actionPart = "";
                }
                sb.append(actionPart).append("^");

                CommonProto.EventBatch.Builder targetBuilder = builder.getEventBuilder();
                Object targetPart;
                if (targetBuilder != null) {
                    CommonProto.TargetType targetType = CommonProto.TargetType.forNumber(targetBuilder.targetType);
                    if (targetType == null) {
                        targetType = CommonProto.TargetType.UNRECOGNIZED;
                    }
                    targetPart = targetType != null ? targetType.getNumber() : "";
                } else {
                    targetPart = "";
                }
                sb.append(targetPart).append("^");

                CommonProto.EventBatch.Builder contentBuilder = builder.getEventBuilder();
                Object contentPart;
                if (contentBuilder != null) {
                    CommonProto.ContentType contentType = CommonProto.ContentType.forNumber(contentBuilder.contentType);
                    if (contentType == null) {
                        contentType = CommonProto.ContentType.UNRECOGNIZED;
                    }
                    contentPart = contentType != null ? contentType.getNumber() : "";
                } else {
                    contentPart = "";
                }
                sb.append(contentPart).append("^");

                CommonProto.EventBatch.Builder channelBuilder = builder.getEventBuilder();
                Object channelPart = "";
                if (channelBuilder != null) {
                    CommonProto.ChannelType channelType = CommonProto.ChannelType.forNumber(channelBuilder.channelType);
                    if (channelType == null) {
                        channelType = CommonProto.ChannelType.UNRECOGNIZED;
                    }
                    if (channelType != null) {
                        channelPart = channelType.getNumber();
                    }
                }
                sb.append(channelPart);
                eventTypeValue = sb.toString();
            }
            event.title = (eventTypeValue);

            // Example: point id 1203 gives pid 1203 with no lookup; point id 0 with key
            // "3^1^0^2^5" takes the table's value for that key, or 0 if the key is absent.
            if (event.sampleRate == 0) {
                Integer pid = (Integer) ((LinkedHashMap) CodeTable.entries).get(eventTypeValue);
                if (pid != null) {
                    nextPid = pid;
                }
            } else {
                nextPid = event.sampleRate;
            }
            // Logs the `pointIdBackup` still on the batch before the write below overwrites it.
            if (event.sampleRate == 0) {
                StringBuilder sb = new StringBuilder("initPidAndKey pointIdBackup:");
                CommonProto.TrackerEvent.Builder current = event.eventBuilder;
                CommonProto.EventBatch.Builder backupBuilder;
                Integer pointIdBackup;
                if (current != null && (backupBuilder = current.getEventBuilder()) != null) {
                    pointIdBackup = backupBuilder.pointIdBackup;
                } else {
                    pointIdBackup = null;
                }
                String str = sb.append(pointIdBackup).toString();
                Log.d("Tracker-" + "UbtTrackHelper", str);
            }

            CommonProto.TrackerEvent.Builder current = event.eventBuilder;
            CommonProto.EventBatch.Builder eventBatchB2 = current != null ? current.getEventBuilder() : null;
            if (eventBatchB2 != null) {
                // Stores the resolved pid on the batch, so a later call that again finds point id
                // 0 logs this value as the backup.
                eventBatchB2.pointIdBackup = nextPid;

                eventBatchB2.onChanged();

            }
            // `sequence` carries the pid into the `onIntercept` log line in `handleIntercept`.
            event.sequence = (nextPid);
        }


        /**
         * When the current thread's name contains "track_ubt_pre" (a case-sensitive match), the
         * event is handled inline with no second hand-off; any other caller passes the event to
         * the single-thread executor inside a `TaskRunnable`.
         */
        public static void dispatchOnThread(TrackEvent2 event) {
            String name = Thread.currentThread().getName();
            if (kotlin.text.StringsKt.contains(name, "track_ubt_pre", false)) {
                UbtEventHelper.handleIntercept(event);
            } else {
                executor.execute(new TaskRunnable(event, 22));
            }
        }

        /**
         * Every event gets a priority from `TrackerCenter.nextSequence` and a random UUID referer.
         * Only EVENT_TYPE_TRACKER events also get heartbeat handling, timestamps, an OS mode and
         * the pid/key pass.
         */
        public static void prepareEvent(TrackEvent2 event) {
            event.priority = (TrackerCenter.nextSequence());
            String uuid = UUID.randomUUID().toString();

            event.referer = (uuid);

            EventType eventType = event.eventType;
            if (eventType == EventType.EVENT_TYPE_TRACKER) {
                if (TrackerCenter.isDebugEnabled()) {
                    TrackerContext.getInstance().externalWaiter.getClass();
                    // Milliseconds times 1000 gives microseconds. For example, 7,200,000 ms
                    // becomes 7,200,000,000 µs, and dividing by 3,600,000,000 below gives hour
                    // index 2.
                    long nowMicros = System.currentTimeMillis() * 1000L;
                    TrackerContext.getInstance().getClass();
                    // Current hour, counted in microseconds
                    long hour = (nowMicros + 0L) / 3600000000L;
                    CommonProto.TrackerEvent.Builder builder = event.eventBuilder;
                    CommonProto.EventBatch.Builder batchBuilder;
                    // A heartbeat event records the current hour and clears `pendingKey` without
                    // scheduling anything.
                    if (builder != null && (batchBuilder = builder.getEventBuilder()) != null
                            && batchBuilder.getAction() == CommonProto.EventType.heart_beat) {
                        HeartbeatState.pendingKey = "";
                        HeartbeatState.lastHour = hour;
                    } else if (!TextUtils.equals(HeartbeatState.pendingKey, "") || hour != HeartbeatState.lastHour && HeartbeatSwitch.enabled) {
                        HeartbeatScheduler.init();
                        ScheduledExecutorService scheduler = HeartbeatScheduler.executor;
                        // `future` is checked under the scheduler's monitor, so only one periodic
                        // task is created even if two threads arrive together; later passes find
                        // it set and skip this step.
                        synchronized (scheduler) {
                            if (HeartbeatScheduler.future == null) {
                                IndexedTask task = new IndexedTask(3);
                                long period = 60;
                                // With a fixed delay, the first run starts 60 s after scheduling,
                                // and each later run starts 60 s after the previous one ends.
                                HeartbeatScheduler.future = scheduler.scheduleWithFixedDelay(task, period, period, TimeUnit.SECONDS);
                            }
                        }
                        // After this reset, later events in the same hour skip this branch unless
                        // `pendingKey` is set again.
                        HeartbeatState.pendingKey = "";
                        HeartbeatState.lastHour = hour;
                    }
                }
                CommonProto.TrackerEvent.Builder builder = event.eventBuilder;
                if (builder != null) {
                    CommonProto.EventBatch.Builder eventBatchBuilder = builder.getEventBuilder();
                    if (eventBatchBuilder != null) {
                        long now = System.currentTimeMillis();
                        TrackerContext.getInstance().getClass();

                        // Records the same instant twice, in microseconds here and in milliseconds
                        // in `clientTimeMillis`: now = 1,000 ms gives 1,000,000 µs.
                        eventBatchBuilder.timestampMicros = 1000 * now + 0L;

                        eventBatchBuilder.onChanged();
                        // `eventId` mirrors the UUID referer set above, with null turned into an
                        // empty string.
                        String referer = event.referer == null ? "" : event.referer;
                        eventBatchBuilder.eventId = (referer);

                        eventBatchBuilder.onChanged();
                        eventBatchBuilder.autoTrack = (event.trackType == TrackType.AUTO_TRACK);

                        eventBatchBuilder.onChanged();
                        eventBatchBuilder.clientTimeMillis = (now);

                        eventBatchBuilder.onChanged();
                    }
                }
                CommonProto.AppOsMode appOsMode;
                // Events are marked NORMAL when debug is enabled and SILENT otherwise.
                if (TrackerCenter.isDebugEnabled()) {
                    appOsMode = CommonProto.AppOsMode.APP_OS_MODE_NORMAL;
                } else {
                    appOsMode = CommonProto.AppOsMode.APP_OS_MODE_SILENT;
                }
                event.osMode = (appOsMode);
                // Fills `sampleRate`, `title` and `sequence`, which `handleIntercept` later logs
                // and uses to build the trace id.
                UbtEventHelper.initPointIdAndKey(event);
            }

        }


        /**
         * Records metrics, then branches on the event type. Hybrid events carry bytes that are
         * parsed into a builder, forwarded and dispatched, and they end after the trace id step.
         * Tracker events are forwarded, enriched, serialized by environment and, for PROD,
         * reported to the upload monitor and listeners. Any other type only gets metrics, the
         * pid/key pass and handler notification.
         */
        public static void handleIntercept(TrackEvent2 event) {
            // Both recorders run under one lock, so concurrent events are recorded as a pair.
            synchronized (MetricChartData.lock) {
                MetricChartData.recordEvent(event);
                MetricChartData.recordMetrics(event);
            }
            EventType eventType = event.eventType;

            if (eventType == EventType.EVENT_TYPE_HYBRID && event.data != null) {
                try {
                    byte[] bytes = event.data;
                    // Parse the payload after its first four bytes
                    kotlin.ranges.IntRange indices = kotlin.ranges.RangesKt.until(4, bytes.length);

                    byte[] range;
                    if (indices.isEmpty()) {
                        range = new byte[0];
                    } else {
                        int start = indices.getStart();
                        int end = Integer.valueOf(indices.getLast()).intValue() + 1;
                        // copyOfRange's toIndex check (kotlin's internal copyOfRangeToIndexCheck), written out
                        if (end > bytes.length) throw new IndexOutOfBoundsException("toIndex (" + end + ") is greater than size (" + bytes.length + ").");
                        range = Arrays.copyOfRange(bytes, start, end);
                    }
                    // Parse or copy failures reach the catch, which logs and returns, so a bad
                    // hybrid payload skips everything after this point.
                    CommonProto.TrackerEvent parsed = CommonProto.TrackerEvent.parseFrom(range);
                    CommonProto.TrackerEvent.Builder builder = parsed.toBuilder();
                    event.eventBuilder = builder;

                    // Re-derives pid and key from the freshly parsed builder, which has replaced
                    // the event's previous one, before the event is forwarded.
                    UbtEventHelper.initPointIdAndKey(event);
                    UbtEventHelper.forwardEvent(event);
                    TrackHelper.dispatchClick(event);

                } catch (Exception e) {
                    ComparisonHelper.logError("Tracker-" + "UbtTrackHelper", "hybrid event parse error", e);
                    return;
                }
            } else {
                // Tracker events dispatch the click before forwarding, the reverse of the hybrid
                // order above.
                if (EventType.EVENT_TYPE_TRACKER == eventType) {
                    TrackHelper.dispatchClick(event);

                    UbtEventHelper.forwardEvent(event);
                }
            }
            CommonProto.EventType targetPage = CommonProto.EventType.pageview;
            CommonProto.TrackerEvent.Builder builder = event.eventBuilder;
            CommonProto.EventBatch.Builder pageView2 = (builder == null) ? null : builder.getEventBuilder();
            CommonProto.EventType pageViewEnum = (pageView2 == null) ? null : pageView2.getAction();
            if (targetPage == pageViewEnum) {
                TrackerContext.getInstance().getClass();
            }
            // Runs for every type; for hybrid and tracker events it recomputes pid and key from
            // the builder as it stands after the interceptors have seen it.
            UbtEventHelper.initPointIdAndKey(event);
            try {
                UbtEventHelper.notifyHandlers();
            } catch (Throwable t) {
                ComparisonHelper.logError("Tracker-" + "UbtTrackHelper", "shouldIntercept error", t);
            }
            EventType eventType2 = event.eventType;
            // Hybrid events stop here once the trace id is filled, so the tracker enrichment below
            // never runs for them.
            if (EventType.EVENT_TYPE_HYBRID == eventType2 && event.data != null) {
                TrackerContext.getInstance().getClass();
                ExternalSettlementWaiter external = TrackerContext.getInstance().externalWaiter;

                // The trace id is built once. For example, sampleRate 1203, title "3^1^0^2^5" and
                // a null `extraJson` give "1203#3^1^0^2^5#native#ubt"; the limit of -1 means no
                // element limit.
                if (event.traceId == null) {

                    Object[] objArr = new Object[4];
                    objArr[0] = event.sampleRate;
                    objArr[1] = event.title;
                    String str = event.extraJson;
                    if (str == null) {
                        str = "native";
                    }
                    objArr[2] = str;
                    objArr[3] = "ubt";
                    event.traceId = kotlin.collections.ArraysKt.joinToString(objArr, "#", "", "", -1, "...", null);
                }
                external.getClass();
                return;
            }

            if (EventType.EVENT_TYPE_TRACKER == eventType2) {

                CommonProto.TrackerEvent.Builder messageBuilder = event.eventBuilder;
                if (messageBuilder != null) {

                    int priority = event.priority;
                    CommonProto.AppOsMode osMode = event.osMode;

                    CommonProto.AppInfo2.Builder appInfo;
                    // App info is created while holding the `TrackerCenter` class monitor, the
                    // same lock that static synchronized `TrackerCenter` methods take.
                    synchronized (TrackerCenter.class) {
                        appInfo = TrackerCenter.createAppStartEvent(priority, osMode);
                        TrackerContext.getInstance().externalWaiter.getClass();
                        appInfo.statusFlag = false;
                        appInfo.onChanged();
                    }

                    CommonProto.AppInfo2.Builder appInfoFieldBuilder = messageBuilder.appInfoFieldBuilder;
                    // Without a nested field builder, the built message is stored directly;
                    // otherwise the field builder is replaced with one made from the same built
                    // value.
                    if (appInfoFieldBuilder == null) {
                        messageBuilder.appInfo = appInfo.build();
                        messageBuilder.onChanged();
                    } else {
                        CommonProto.AppInfo2 built = appInfo.build();
                        messageBuilder.appInfoFieldBuilder = built.toBuilder();
                    }

                    messageBuilder.deviceInfo = TrackerCenter.createDeviceInfo().build();
                    messageBuilder.onChanged();

                    // The shared AppState builder is created lazily; cloning it before building
                    // gives this event a snapshot that later edits to `fileBuilder` don't reach.
                    if (TrackerCenter.fileBuilder == null) {
                        TrackerCenter.fileBuilder = CommonProto.AppState.DEFAULT_INSTANCE.toBuilder();
                    }
                    messageBuilder.appState = TrackerCenter.fileBuilder.clone().build();
                    messageBuilder.onChanged();

                    CommonProto.TrackerEvent.Builder builder2 = event.eventBuilder;
                    if (builder2 != null) {
                        CommonProto.EventBatch.Builder batchBuilder = builder2.getEventBuilder();
                        if (batchBuilder != null) {
                            batchBuilder.getAction();
                        }
                    }

                    messageBuilder.networkInfo = TrackerCenter.createNetworkBuilder().build();
                    messageBuilder.onChanged();

                    // Context info is keyed on the batch action, which stays null when the event
                    // has no batch builder.
                    CommonProto.EventType actionType = null;
                    builder2 = event.eventBuilder;
                    if (builder2 != null) {
                        CommonProto.EventBatch.Builder batchBuilder = builder2.getEventBuilder();
                        if (batchBuilder != null) {
                            actionType = batchBuilder.getAction();
                        }
                    }

                    messageBuilder.contextInfo = TrackerCenter.createEventInfo(actionType).build();
                    messageBuilder.onChanged();

                    // Runs after enrichment; only PROD events receive a sequence id here.
                    UbtEventHelper.assignSequence(event);

                    InterceptTracer.INSTANCE.getClass();
                    String message = "onIntercept pid=" + event.sequence + " key=" + event.title + " env=" + event.environment + " apiType=" + event.trackType;
                    Log.i("Tracker-" + "UbtManager", message);
                    synchronized (InterceptObservers.lock) {
                        for (InterceptObserver observer : InterceptObservers.observers) {
                            observer.getClass();
                        }
                    }
                    // Built once and shared by the switch and the PROD monitor call, so all of
                    // them see the same message.
                    CommonProto.TrackerEvent buildResult = event.eventBuilder.build();
                    // True only when a userInfo submessage exists and its user id is non-empty; in
                    // the default branch it decides between the versioned and the plain
                    // serializer.
                    boolean hasUserId = buildResult.hasUserInfo() && !StringUtils.isEmpty(buildResult.getUserInfo().getUserId());
                    TrackEnvironment environment = event.environment;
                    // AUTO_TEST and XST_TEST each use versioned serialization with their own
                    // constant, DROP only logs a warning, and every other environment, PROD
                    // included, takes the default branch. In each serializing branch, the trace id
                    // and settlement step run only when serialization returns non-null.
                    switch (environment) {
                        case AUTO_TEST:
                            if (ProtoSerializer.serializeWithVersion(event, buildResult, 1598878395) != null) {
                                ExternalSettlementWaiter external = TrackerContext.getInstance().externalWaiter;
                                EventType trackerType = EventType.EVENT_TYPE_TRACKER;
                                if (event.traceId == null) {

                                    Object[] objArr = new Object[4];
                                    objArr[0] = event.sampleRate;
                                    objArr[1] = event.title;
                                    String str = event.extraJson;
                                    if (str == null) {
                                        str = "native";
                                    }
                                    objArr[2] = str;
                                    objArr[3] = "ubt";
                                    event.traceId = kotlin.collections.ArraysKt.joinToString(objArr, "#", "", "", -1, "...", null);
                                }
                                external.getClass();
                            }
                            break;
                        case XST_TEST:
                            if (ProtoSerializer.serializeWithVersion(event, buildResult, 1732088635) != null) {
                                ExternalSettlementWaiter external = TrackerContext.getInstance().externalWaiter;
                                EventType trackerType = EventType.EVENT_TYPE_TRACKER;
                                if (event.traceId == null) {

                                    Object[] objArr = new Object[4];
                                    objArr[0] = event.sampleRate;
                                    objArr[1] = event.title;
                                    String str = event.extraJson;
                                    if (str == null) {
                                        str = "native";
                                    }
                                    objArr[2] = str;
                                    objArr[3] = "ubt";
                                    event.traceId = kotlin.collections.ArraysKt.joinToString(objArr, "#", "", "", -1, "...", null);
                                }
                                external.getClass();
                            }
                            break;
                        case DROP:
                            String dropMessage = "dispatchUbtUpload drop: pointId=" + event.sampleRate + " key:" + event.title;
                            ComparisonHelper.logWarning("Tracker-" + "UbtTrackHelper", dropMessage);
                            break;
                        default:
                            if (hasUserId) {
                                if (ProtoSerializer.serializeWithVersion(event, buildResult, 1671418843) != null) {
                                    ExternalSettlementWaiter external = TrackerContext.getInstance().externalWaiter;
                                    EventType trackerType = EventType.EVENT_TYPE_TRACKER;
                                    if (event.traceId == null) {

                                        Object[] objArr = new Object[4];
                                        objArr[0] = event.sampleRate;
                                        objArr[1] = event.title;
                                        String str = event.extraJson;
                                        if (str == null) {
                                            str = "native";
                                        }
                                        objArr[2] = str;
                                        objArr[3] = "ubt";
                                        event.traceId = kotlin.collections.ArraysKt.joinToString(objArr, "#", "", "", -1, "...", null);
                                    }
                                    external.getClass();
                                }
                                break;
                            }
                            if (ProtoSerializer.serialize(event, buildResult) != null) {
                                ExternalSettlementWaiter external = TrackerContext.getInstance().externalWaiter;
                                EventType trackerType = EventType.EVENT_TYPE_TRACKER;
                                if (event.traceId == null) {

                                    Object[] objArr = new Object[4];
                                    objArr[0] = event.sampleRate;
                                    objArr[1] = event.title;
                                    String str = event.extraJson;
                                    if (str == null) str = "native";


                                    objArr[2] = str;
                                    objArr[3] = "ubt";
                                    event.traceId = kotlin.collections.ArraysKt.joinToString(objArr, "#", "", "", -1, "...", null);
                                }
                                external.getClass();
                            }
                            break;
                    }

                    // Runs after the switch for every PROD event, whether or not serialization
                    // returned non-null.
                    if (event.environment == TrackEnvironment.PROD) {
                        TrackerContext.getInstance().uploadMonitor.onUpload(buildResult);
                        // Each registered listener is notified while `UploadListeners.lock` is
                        // held.
                        synchronized (UploadListeners.lock) {
                            for (UploadListener listener : (ArrayList<UploadListener>) (ArrayList) UploadListeners.listeners) {
                                listener.onUploaded();
                            }
                        }
                    }
                }
            }
        }

        /**
         * Walks the observers first. The chain then intercepts every event, unless the config's
         * `interceptExcludeXst` flag is on, in which case only PROD events reach it.
         */
        public static void forwardEvent(TrackEvent2 event) {
            synchronized (InterceptObservers.lock) {
                for (InterceptObserver handler : InterceptObservers.observers) {
                    handler.getClass();
                }
            }
            if (ConfigCenter.INSTANCE.getBugFix().getInterceptExcludeXst()) {
                if (event.environment == TrackEnvironment.PROD) {
                    Interceptors.chain.intercept(event);
                }
            } else {
                Interceptors.chain.intercept(event);
            }
        }
    }
}
