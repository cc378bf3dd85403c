/*
 * Builds the attributes for a recording end event: the end attempt's id and number, the intent
 * source, the recorded duration and the distance.
 */
package app.recovery2;

import app.run2.MetricKey;
import app.run2.RunEndAttemptContext;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;

import java.util.Map;

public final class RecordingEndEventSupplier implements Function1<Long, Map<MetricKey, Object>> {

    public final RunEndAttemptContext endAttempt;

    public final String intentSource;

    public final long durationMs;

    public final double distanceM;

    @Override
    public final Map<MetricKey, Object> invoke(Long object) {
        // The timestamp argument is only unboxed and otherwise ignored, so the map depends on
        // constructor values alone. A null argument still throws NullPointerException.
        object.longValue();

        // Negative duration and distance are clamped to zero
        return (Map) MapsKt.mapOf(new Pair[]{
                new Pair<MetricKey, String>(MetricKey.END_ATTEMPT_ID, endAttempt.getEndAttemptId()),
                new Pair<MetricKey, Integer>(MetricKey.ATTEMPT_NO, endAttempt.getAttemptNo()),
                new Pair<MetricKey, String>(MetricKey.INTENT_SOURCE, intentSource),
                new Pair<MetricKey, Long>(MetricKey.RECORDING_DURATION_MS, Long.valueOf(durationMs < 0L ? 0L : durationMs)),
                new Pair<MetricKey, Double>(MetricKey.DISTANCE_M, Double.valueOf(distanceM < 0.0D ? 0.0D : distanceM))
        });
    }

    /**
     * Parameters come in a different order from the fields: distance first, then duration.
     */
    public RecordingEndEventSupplier(double distanceM, long durationMs, RunEndAttemptContext endAttempt, String intentSource) {
        this.endAttempt = endAttempt;
        this.intentSource = intentSource;
        this.durationMs = durationMs;
        this.distanceM = distanceM;
    }
}
