/*
 * Turns an end attempt's pending state plus the caller's recording totals into the attribute map
 * for a recording-end event. The coordinator's shared duration attributes are merged in last.
 */
package app.recovery2;

import app.run2.MetricKey;
import kotlin.Pair;
import java.util.Map;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;

/**
 * Builds the end-attempt attributes for one elapsed timestamp, which must arrive as a boxed Long.
 * The attempt ids and start time come from the pending end.
 */
public final class RecordingEndEventBuilder implements Function1<Long, Map<MetricKey, Object>> {
    public final EndCoordinator.PendingEnd attemptState;
    public final String initiator;
    public final String endMode;
    public final long recordingDurationMs;
    public final double distanceM;
    public final EndCoordinator serializer;

    public RecordingEndEventBuilder(EndCoordinator.PendingEnd attemptState, String initiator, String endMode,
                                    long recordingDurationMs, double distanceM, EndCoordinator serializer) {
        this.attemptState = attemptState;
        this.initiator = initiator;
        this.endMode = endMode;
        this.recordingDurationMs = recordingDurationMs;
        this.distanceM = distanceM;
        this.serializer = serializer;
    }

    @Override
    public final Map<MetricKey, Object> invoke(Long timestampMs) {
        // Unboxing a null timestampMs throws NullPointerException.
        long elapsed = timestampMs;
        // Negative duration and distance are clamped to zero. For example, -40 ms becomes 0, and
        // 12.5 m stays 12.5.
        long finalRecordingDurationMs = recordingDurationMs < 0L ? 0L : recordingDurationMs;
        double finalDistanceM = distanceM < 0.0 ? 0.0 : distanceM;
        Map<MetricKey, Object> base = MapsKt.mapOf(
                new Pair<>(MetricKey.END_ATTEMPT_ID, attemptState.getToken().getEndAttemptId()),
                new Pair<>(MetricKey.ATTEMPT_NO, attemptState.getToken().getAttemptNo()),
                new Pair<>(MetricKey.INITIATOR, initiator),
                new Pair<>(MetricKey.END_MODE, endMode),
                new Pair<>(MetricKey.RECORDING_DURATION_MS, finalRecordingDurationMs),
                new Pair<>(MetricKey.DISTANCE_M, finalDistanceM)
        );
        // The companion derives the duration attributes from the attempt's start and the elapsed
        // time. Because they are added last, they override equal keys in base.
        return (Map) MapsKt.plus(base, EndCoordinator.Companion.durationAttributes(attemptState.getStartedElapsedMs(), elapsed));
    }
}
