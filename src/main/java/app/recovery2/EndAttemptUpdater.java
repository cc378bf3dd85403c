/*
 * Builds the metric attributes for one end attempt at a given timestamp. The base is the attempt's
 * id and number plus the decision, result and reason code. Duration attributes come next, computed
 * from the attempt's start elapsed time and the passed timestamp. The extra attributes supplied by
 * the caller are merged in last.
 */
package app.recovery2;

import app.run2.MetricKey;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;

import java.util.Map;

public final class EndAttemptUpdater implements Function1<Long, Map<MetricKey, Object>> {

    public final EndCoordinator.PendingEnd attempt;

    public final String decision;

    public final String result;

    public final String reasonCode;

    public final EndCoordinator coordinator;

    public final Map extraAttributes;

    @Override
    public final Map<MetricKey, Object> invoke(Long object) {
        // Unboxing a null Long throws NullPointerException, so callers must always pass a
        // timestamp.
        long timestampMs = object.longValue();

        // Merge order is the base fields, then durationAttributes, then extraAttributes. Later
        // keys replace earlier ones, so extraAttributes has the final say.
        return (Map) MapsKt.plus(MapsKt.plus(MapsKt.mapOf(new Pair[]{
                new Pair(MetricKey.END_ATTEMPT_ID, attempt.getToken().getEndAttemptId()),
                new Pair(MetricKey.ATTEMPT_NO, attempt.getToken().getAttemptNo()),
                new Pair(MetricKey.DECISION, decision),
                new Pair(MetricKey.RESULT, result),
                new Pair(MetricKey.REASON_CODE, reasonCode)
        }), EndCoordinator.Companion.durationAttributes(attempt.getStartedElapsedMs(), timestampMs))
                , extraAttributes);
    }

    /**
     * Stores each argument by reference; nothing is copied or checked here.
     */
    public EndAttemptUpdater(EndCoordinator.PendingEnd attempt, String decision, String result, String reasonCode, EndCoordinator coordinator, Map extraAttributes) {
        this.attempt = attempt;
        this.decision = decision;
        this.result = result;
        this.reasonCode = reasonCode;
        this.coordinator = coordinator;
        this.extraAttributes = extraAttributes;
    }
}
