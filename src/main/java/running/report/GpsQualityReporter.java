/*
 * Sends the running_gps_quality impression to the event tracker and mirrors the same values to
 * RunEventLogger for APM. Both methods read the note id from a shared static field and the point
 * count from counter. They skip reporting entirely when the note id is empty. The initial variant
 * fixes status to 0, accuracy to 0 and the provider to an empty string.
 */
package running.report;

import com.bellanor.google.protobuf.u_2;

import java.util.concurrent.atomic.AtomicInteger;

import app.zalnoren.proto.EventType;
import app.tracking.TrackEvent2;
import app.tracking.TrackerFactory;

/**
 * GPS质量数据上报器
 * 负责处理GPS质量相关的埋点上报逻辑
 */
public final class GpsQualityReporter {
    
    // GPS点计数器
    public static final AtomicInteger counter = new AtomicInteger(0);

    /**
     * 上报初始GPS质量状态（status=0）
     */
    public static void reportInitialGpsQuality() {
        // 如果noteId为空，不上报
        String noteId = u_2.b;
        // noteId must be non-null here; an empty id returns before anything is tracked or logged.
        if (noteId.isEmpty()) {
            return;
        }
        
        // Reads the counter without resetting it, so gps_count is whatever the counter holds at
        // this moment.
        int gpsPointCount = counter.get();
        
        TrackEvent2.EventBuilder builder = new TrackEvent2.EventBuilder();
        builder.eventId = 109320;
        builder.pageName = "running_map_page";
        builder.eventName = "running_gps_quality";
        builder.putString("run_session_id", u_2.d);
        builder.putString("note_id", noteId);
        // putInt takes the value first and the key second; status 0 marks the initial state.
        builder.putInt(0, "gps_quality_status");
        builder.putInt(gpsPointCount, "gps_count");
        builder.putFloat(0.0F, "accuracy");
        builder.putString("gpsprovider", "");
        builder.eventType = EventType.IMPRESSION;
        // If track throws, the RunEventLogger call below does not run.
        TrackerFactory.getTracker().track(builder);
        
        // 记录到日志系统
        RunEventLogger.logGpsQualityEvent(noteId, 0, 0.0F, "", gpsPointCount);
    }
    
    /**
     * 上报GPS质量埋点
     * @param gpsProvider GPS提供商
     * @param accuracy GPS精度
     * @param status GPS质量状态
     */
    public static void reportGpsQuality(String gpsProvider, float accuracy, int status) {
        // 如果noteId为空，不上报
        String noteId = u_2.b;
        if (noteId.isEmpty()) {
            return;
        }
        
        int gpsPointCount = counter.get();
        TrackEvent2.EventBuilder builder = new TrackEvent2.EventBuilder();
        // Same event id, page and name as the initial report, so both land under one event and
        // differ only in status, accuracy and provider.
        builder.eventId = 109320;
        builder.pageName = "running_map_page";
        builder.eventName = "running_gps_quality";
        builder.putString("run_session_id", u_2.d);
        builder.putString("note_id", noteId);
        builder.putInt(status, "gps_quality_status");
        builder.putInt(gpsPointCount, "gps_count");
        builder.putFloat(accuracy, "accuracy");
        // An empty provider string is sent as is; the initial report uses exactly that.
        builder.putString("gpsprovider", gpsProvider);
        builder.eventType = EventType.IMPRESSION;
        TrackerFactory.getTracker().track(builder);
        
        // 记录到日志系统
        RunEventLogger.logGpsQualityEvent(noteId, status, accuracy, gpsProvider, gpsPointCount);
    }
}
