/*
 * Builds the attribute map for a failed end request from one elapsed timestamp. Attempt id,
 * request id, attempt number and end mode come from the observation's snapshot. Result, resolution
 * and reason come from the caller. Error, retry and exception details are layered on afterwards,
 * and each plus lets later keys override earlier ones.
 */
package app.recovery2;

import app.run2.MetricKey;
import app.training.TrainingPlanUtils;
import kotlin.Pair;
import java.util.Collections;
import java.util.Map;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;

public final class RunFailureEventBuilder implements Function1 {
    public final EndCoordinator.EndRequestObservation attemptState;
    public final String result;
    public final String resolution;
    public final String reasonCode;
    public final EndCoordinator serializer;
    public final String errorDomain;
    public final String errorCode;
    public final String retryMode;
    public final Boolean retryable;
    public final RunApiFailureEvidence exceptionInfo;

    public RunFailureEventBuilder(EndCoordinator.EndRequestObservation attemptState, String result, String resolution,
                                  String reasonCode, EndCoordinator serializer, String errorDomain, String errorCode,
                                  String retryMode, Boolean retryable, RunApiFailureEvidence exceptionInfo) {
        this.attemptState = attemptState;
        this.result = result;
        this.resolution = resolution;
        this.reasonCode = reasonCode;
        this.serializer = serializer;
        this.errorDomain = errorDomain;
        this.errorCode = errorCode;
        this.retryMode = retryMode;
        this.retryable = retryable;
        this.exceptionInfo = exceptionInfo;
    }

    @Override
    public final Object invoke(Object timestampMs) {
        // Expects a boxed Long; null or another type throws.
        long elapsed = (Long) timestampMs;
        Map<MetricKey, Object> base = MapsKt.mapOf(
                new Pair<>(MetricKey.END_ATTEMPT_ID, attemptState.getSnapshot().getEndAttemptId()),
                new Pair<>(MetricKey.REQUEST_ID, attemptState.getSnapshot().getRequestId()),
                new Pair<>(MetricKey.ATTEMPT_NO, attemptState.getSnapshot().getAttemptNo()),
                new Pair<>(MetricKey.END_MODE, attemptState.getSnapshot().getEndMode()),
                new Pair<>(MetricKey.RESULT, result),
                new Pair<>(MetricKey.REQUEST_RESOLUTION, resolution),
                new Pair<>(MetricKey.REASON_CODE, reasonCode)
        );
        // The coordinator's companion computes the duration attributes from the observation's
        // start time and the elapsed value.
        Map<MetricKey, Object> withDuration = MapsKt.plus(base,
                EndCoordinator.Companion.durationAttributes(attemptState.getStartedElapsedMs(), elapsed));
        // Error domain, error code and retry mode form one layer, built by
        // TrainingPlanUtils.pairsToMap.
        Map<MetricKey, Object> withErrorCode = MapsKt.plus(withDuration, TrainingPlanUtils.pairsToMap(
                new Pair<>(MetricKey.ERROR_DOMAIN, errorDomain),
                new Pair<>(MetricKey.ERROR_CODE, errorCode),
                new Pair<>(MetricKey.RETRY_MODE, retryMode)
        ));
        // IS_RETRYABLE appears only when retryable is non-null, so unknown retryability is left
        // out instead of being sent as false.
        Map<MetricKey, Object> withRetryable = MapsKt.plus(withErrorCode,
                retryable == null ? MapsKt.emptyMap() : Collections.singletonMap(MetricKey.IS_RETRYABLE, retryable));
        java.util.LinkedHashMap exceptionAttributes = new java.util.LinkedHashMap<>();
        // Without exception evidence, no exception keys are added. With it, the class is always
        // recorded, and the HTTP status only when present, stored as an int.
        if (exceptionInfo != null) {
            exceptionAttributes.put(MetricKey.EXCEPTION_CLASS, exceptionInfo.getExceptionClass());
            Number statusCode = exceptionInfo.getHttpStatusCode();
            if (statusCode != null) {
                exceptionAttributes.put(MetricKey.HTTP_STATUS_CODE, statusCode.intValue());
            }
        }
        return MapsKt.plus(withRetryable, MapsKt.toMap(exceptionAttributes));
    }
}
