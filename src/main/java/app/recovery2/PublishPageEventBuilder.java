/*
 * Produces the attribute map for a publish-page result event from one elapsed timestamp. Ids come
 * from the completed attempt and the session, state and reason from the terminal page state, and
 * timeout and start time from the registry and its observation. Maps are stacked with plus, so
 * each later layer overrides equal keys.
 */
package app.recovery2;

import app.run2.CompletedPublishAttempt;
import app.run2.MetricKey;
import app.run2.RunPublishSession;
import app.run2.RunPublishTerminal;
import kotlin.Pair;
import java.util.Collections;
import java.util.Map;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;

public final class PublishPageEventBuilder implements Function1 {
    public final CompletedPublishAttempt transition;
    public final RunPublishSession resolution;
    public final RunPublishTerminal pageState;
    public final String result;
    public final PublishRegistry request;
    public final PublishRegistry.PublishObservation timing;

    public PublishPageEventBuilder(CompletedPublishAttempt transition, RunPublishSession resolution,
                                   RunPublishTerminal pageState, String result, PublishRegistry request,
                                   PublishRegistry.PublishObservation timing) {
        this.transition = transition;
        this.resolution = resolution;
        this.pageState = pageState;
        this.result = result;
        this.request = request;
        this.timing = timing;
    }

    @Override
    public final Object invoke(Object timestampMs) {
        // Expects a boxed Long; null or any other type throws.
        long elapsed = (Long) timestampMs;
        Map<MetricKey, Object> base = MapsKt.mapOf(
                new Pair<>(MetricKey.PUBLISH_TRANSITION_ID, transition.getPublishTransitionId()),
                new Pair<>(MetricKey.END_RESOLUTION_ID, resolution.getRunSessionId()),
                new Pair<>(MetricKey.PAGE_SOURCE, transition.getPageSource()),
                new Pair<>(MetricKey.ATTEMPT_NO, transition.getAttemptNo()),
                new Pair<>(MetricKey.PAGE_STATE, pageState.getPageState().getWireValue()),
                new Pair<>(MetricKey.RESULT, result),
                new Pair<>(MetricKey.REASON_CODE, pageState.getReasonCode()),
                new Pair<>(MetricKey.TIMEOUT_MS, request.getTimeoutMs())
        );
        // Duration is elapsed minus the observation start, floored at 0. With start 1500, elapsed
        // 1200 gives 0 and elapsed 2000 gives 500.
        Map<MetricKey, Object> timedBase = MapsKt.plus(base, MapsKt.mapOf(
                new Pair<>(MetricKey.DURATION_MS, elapsed - timing.getStartedAtMs() < 0L ? 0L : elapsed - timing.getStartedAtMs()),
                new Pair<>(MetricKey.DURATION_SOURCE, "monotonic"),
                new Pair<>(MetricKey.DURATION_PRECISION, "exact"),
                new Pair<>(MetricKey.CROSS_PROCESS, Boolean.FALSE)
        ));
        Number startedAt = resolution.getStartedAt();
        // Time since the session start is added only when the session has a start time. It is
        // floored at 0 the same way.
        Map longBlockBase = startedAt == null
                ? MapsKt.emptyMap()
                : Collections.singletonMap(MetricKey.ELAPSED_FROM_END_CONFIRMED_MS,
                elapsed - startedAt.longValue() >= 0L ? elapsed - startedAt.longValue() : 0L);
        Map<MetricKey, Object> withLongBlock = MapsKt.plus(timedBase, longBlockBase);
        java.util.LinkedHashMap statusAttributes = new java.util.LinkedHashMap<>();
        // The three optional strings are checked in order. ERROR_DOMAIN becomes "client" only when
        // a failed component is set; otherwise it is null and dropped like any other null.
        for (Pair pair : new Pair[]{
                new Pair<>(MetricKey.PAGE_INSTANCE_ID, pageState.getPageInstanceId()),
                new Pair<>(MetricKey.FAILED_COMPONENT, pageState.getFailedComponent()),
                new Pair<>(MetricKey.ERROR_DOMAIN, pageState.getFailedComponent() != null ? "client" : null)
        }) {
            MetricKey key = (MetricKey) pair.getFirst();
            String value = (String) pair.getSecond();
            // Blank values are left out like missing ones.
            if (value != null && !kotlin.text.StringsKt.isBlank(value)) {
                statusAttributes.put(key, value);
            }
        }
        return MapsKt.plus(withLongBlock, MapsKt.toMap(statusAttributes));
    }
}
