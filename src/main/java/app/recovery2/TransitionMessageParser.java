/*
 * Decodes a pre-running checkpoint from JSON with Gson. It accepts the result only when the schema
 * version is 2, the identity and process fields are filled in, and the checkpoint records one of
 * the allowed step pairs. Missing, blank, invalid or unparseable input gives null rather than an
 * exception.
 */
package app.recovery2;

import com.google.gson.Gson;

import kotlin.Pair;
import kotlin.collections.SetsKt;
import kotlin.text.StringsKt;

import java.util.Set;

/**
 * Decodes pre-running checkpoints.
 *
 * @param gson codec used for the checkpoint JSON.
 */
public final class TransitionMessageParser {
    public final Gson gson;
    /**
     * Each pair is (last transition, expected next transition), and the four pairs form one chain:
     * session_created, precheck_result, start_request, start_result, enter_running_result. A
     * checkpoint passes only if its expected step comes directly after its last one.
     */
    public static final Set<Pair<String, String>> allowedTransitions = SetsKt.setOf(new Pair[]{new Pair<>("session_created", "precheck_result"), new Pair<>("precheck_result", "start_request"), new Pair<>("start_request", "start_result"), new Pair<>("start_result", "enter_running_result")});

    public TransitionMessageParser(Gson gson) {
        this.gson = gson;
    }

    /**
     * Parses a checkpoint.
     *
     * @param raw JSON string accepted when its transition order and
     * identity fields are valid.
     *
     * @return the checkpoint, or null when it is missing or invalid.
     */
    public final RunPreRunningCheckpoint parse(String raw) {
        RunPreRunningCheckpoint candidate;
        RunPreRunningCheckpoint preRunningCheckpoint = null;
        // Null or whitespace-only input skips parsing, so the method returns the initial null.
        if (!(raw == null || StringsKt.isBlank(raw))) {
            try {
                RunPreRunningCheckpoint runPreRunningCheckpoint = this.gson.fromJson(raw, RunPreRunningCheckpoint.class);
                // Gson returns null for the JSON literal null, and that case is rejected along
                // with any schema version other than 2.
                if (runPreRunningCheckpoint != null && runPreRunningCheckpoint.getSchemaVersion() == 2) {
                    candidate = runPreRunningCheckpoint;
                } else {
                    candidate = null;
                }
                if (candidate != null) {
                    long lastTransitionAtMs = candidate.getLastTransitionAtMs();
                    long processObservedAtMs = candidate.getProcessObservedAtMs();
                    // Every condition must hold. The last transition time must not be earlier than
                    // the process observation time: observed 1000 with last transition 1000
                    // passes, but 999 fails. Process id, observation time and sequence number must
                    // be positive, each text id must be non-blank, and flow APM must be enabled.
                    boolean isLastTransition = !StringsKt.isBlank(candidate.getOwnerUserId()) && !StringsKt.isBlank(candidate.getProcessInstanceId()) && candidate.getAndroidProcessId() > 0 && processObservedAtMs > 0 && lastTransitionAtMs >= processObservedAtMs && !StringsKt.isBlank(candidate.getEntryInvocationId()) && !StringsKt.isBlank(candidate.getRunSessionId()) && !StringsKt.isBlank(candidate.getAttemptToken()) && !StringsKt.isBlank(candidate.getEntrySource()) && !StringsKt.isBlank(candidate.getScene()) && candidate.getSessionSequenceNo() > 0 && !StringsKt.isBlank(candidate.getObservabilityConfigVersion()) && candidate.getFlowApmEnabled() && allowedTransitions.contains(new Pair<>(candidate.getLastTransition(), candidate.getExpectedNextTransition()));
                    if (!isLastTransition) {
                        candidate = null;
                    }
                } else {
                    candidate = null;
                }
                preRunningCheckpoint = candidate;
            } catch (Throwable th) {
                return null;
            }
        }
        return preRunningCheckpoint;
    }
}
