package app.recovery2;

import app.run2.MetricKey;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.jvm.functions.Function0;

/**
 * Creates start-result attributes for one request snapshot.
 *
 * @param resolver coordinator whose attribute helpers are used.
 * @param request observed start request.
 * @param startTimeMs time passed with the request snapshot.
 * @param result reported result.
 * @param startResolution reported start resolution.
 * @param reasonCode reported reason code.
 * @param elapsedMs duration reported for the request.
 * @param errorDomain reported error domain.
 * @param redirectNoteId reported redirect note id.
 * @param failure optional exception class and HTTP status code.
 */
public final class RequestFailureEvent implements Function0<Map<MetricKey, Object>> {
    public final RunCoordinator resolver;
    public final RunCoordinator.StartRequestObservation request;
    public final long startTimeMs;
    public final String result;
    public final String startResolution;
    public final String reasonCode;
    public final long elapsedMs;
    public final String errorDomain;
    public final String redirectNoteId;
    public final RunApiFailureEvidence failure;

    public RequestFailureEvent(RunCoordinator resolver, RunCoordinator.StartRequestObservation request, long startTimeMs, String result, String startResolution, String reasonCode, long elapsedMs, String errorDomain, String redirectNoteId, RunApiFailureEvidence failure) {
        this.resolver = resolver;
        this.request = request;
        this.startTimeMs = startTimeMs;
        this.result = result;
        this.startResolution = startResolution;
        this.reasonCode = reasonCode;
        this.elapsedMs = elapsedMs;
        this.errorDomain = errorDomain;
        this.redirectNoteId = redirectNoteId;
        this.failure = failure;
    }

    @Override
    public final Map<MetricKey, Object> invoke() {
        RunCoordinator.StartRequestObservation startRequestObservation = this.request;
        long startTimeMs = this.startTimeMs;
        String result = this.result;
        String startResolution = this.startResolution;
        String reasonCode = this.reasonCode;
        long elapsedMs = this.elapsedMs;
        String errorDomain = this.errorDomain;
        String redirectNoteId = this.redirectNoteId;
        RunApiFailureEvidence runApiFailureEvidence = this.failure;
        // Its only effect is a NullPointerException when resolver is null. The helpers below are
        // called statically.
        this.resolver.getClass();
        LinkedHashMap failureAttributes = new LinkedHashMap<>();
        // A null failure adds neither the exception class nor the status code.
        if (runApiFailureEvidence != null) {
            failureAttributes.put(MetricKey.EXCEPTION_CLASS, runApiFailureEvidence.getExceptionClass());
            Number httpStatusCode = runApiFailureEvidence.getHttpStatusCode();
            // The status is added only when present and is stored as an int, so a Long 404 becomes
            // 404.
            if (httpStatusCode != null) {
                failureAttributes.put(MetricKey.HTTP_STATUS_CODE, httpStatusCode.intValue());
            }
        }
        // Request id and attempt number come from the snapshot, not from the observation itself.
        // Groups are combined in this order: snapshot attributes, request fields, duration, error
        // domain with redirect note, then failure evidence.
        return MapsKt.plus(MapsKt.plus(MapsKt.plus(MapsKt.plus(RunCoordinator.Companion.buildRequestAttributes(startRequestObservation.getSnapshot(), startTimeMs), MapsKt.mapOf(new Pair<>(MetricKey.REQUEST_ID, startRequestObservation.getSnapshot().getRequestId()), new Pair<>(MetricKey.ATTEMPT_NO, startRequestObservation.getSnapshot().getAttemptNo()), new Pair<>(MetricKey.RESULT, result), new Pair<>(MetricKey.START_RESOLUTION, startResolution), new Pair<>(MetricKey.REASON_CODE, reasonCode))), RunCoordinator.Companion.buildDurationAttributes(elapsedMs)), RunCoordinator.Companion.nonBlankAttributes(new Pair<>(MetricKey.ERROR_DOMAIN, errorDomain), new Pair<>(MetricKey.REDIRECT_NOTE_ID, redirectNoteId))), MapsKt.toMap(failureAttributes));
    }
}
