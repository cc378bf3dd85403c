package app.tracking.ubt;

import java.util.EnumMap;
import java.util.Map;

/**
 * What the tracker's metric chart shows: how many events the UBT tracker has handled, when the
 * last one came, and how many of each event type and environment. Read and written under lock.
 */
public final class MetricChartData {

    public static final Object lock = new Object();

    public static long eventCount;

    public static long lastEventMillis;

    public static final Map<EventType, Long> countByType = new EnumMap<>(EventType.class);

    public static final Map<TrackEnvironment, Long> countByEnvironment = new EnumMap<>(TrackEnvironment.class);

    public static void recordEvent(TrackEvent2 event) {
        eventCount++;
        lastEventMillis = System.currentTimeMillis();
    }

    /** Events without a type or environment are counted in the total only. */
    public static void recordMetrics(TrackEvent2 event) {
        if (event.eventType != null) countByType.merge(event.eventType, 1L, Long::sum);
        if (event.environment != null) countByEnvironment.merge(event.environment, 1L, Long::sum);
    }
}
