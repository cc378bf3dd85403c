package app.recovery2;

import com.google.gson.Gson;

import fb0.u_2;
import j80.f_2;
import k80.n;

import java.util.Set;

/**
 * Decodes pre-running checkpoints.
 *
 * @param gson codec used for the checkpoint JSON.
 */
public final class TransitionMessageParser {
    public final Gson gson;
    /**
     * Only these four (last, expected-next) pairs are accepted. Any other pair, including a skip
     * such as session_created to start_request, rejects the checkpoint.
     */
    public static final Set<f_2<String, String>> allowedTransitions = n.i0(new f_2[]{new f_2<>("session_created", "precheck_result"), new f_2<>("precheck_result", "start_request"), new f_2<>("start_request", "start_result"), new f_2<>("start_result", "enter_running_result")});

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
        // Null input returns null without parsing.
        if (!(raw == null || u_2.m0(raw))) {
            try {
                RunPreRunningCheckpoint runPreRunningCheckpoint = this.gson.fromJson(raw, RunPreRunningCheckpoint.class);
                // Only schema version 2 is accepted. Any other version is treated as missing.
                if (runPreRunningCheckpoint != null && runPreRunningCheckpoint.schemaVersion == 2) {
                    candidate = runPreRunningCheckpoint;
                } else {
                    candidate = null;
                }
                if (candidate != null) {
                    long lastTransitionAtMs = candidate.lastTransitionAtMs;
                    long processObservedAtMs = candidate.processObservedAtMs;
                    // Process id and sequence number must be positive, and flowApmEnabled must be
                    // true. The last transition must not precede process observation, so observed
                    // 1000 with transition 999 is rejected.
                    boolean isLastTransition = !u_2.m0(candidate.ownerUserId) && !u_2.m0(candidate.processInstanceId) && candidate.androidProcessId > 0 && processObservedAtMs > 0 && lastTransitionAtMs >= processObservedAtMs && !u_2.m0(candidate.entryInvocationId) && !u_2.m0(candidate.runSessionId) && !u_2.m0(candidate.attemptToken) && !u_2.m0(candidate.entrySource) && !u_2.m0(candidate.scene) && candidate.sessionSequenceNo > 0 && !u_2.m0(candidate.observabilityConfigVersion) && candidate.flowApmEnabled && allowedTransitions.contains(new f_2<>(candidate.lastTransition, candidate.expectedNextTransition));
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
