package app.recovery2;

import app.format2.TextUtils2;
import app.run2.MetricKey;
import app.run2.RunRecoveryContext;
import app.runhealth.RunCollectionHealthContract;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;

import java.util.Collections;
import java.util.Map;

/**
 * Builds the attributes of the recovery-resume event.
 *
 * @param context recovery whose operation id is reported.
 * @param success whether the recorder is ready.
 * @param reasonCode reported reason code.
 * @param timeoutPolicy source of the reported timeout.
 * @param collectionHealthEnabled whether health attributes are added.
 * @param failureSnapshot pending load whose start time the duration uses.
 * @param healthRule health scope and rule version; required when
 * health collection is enabled.
 */
public final class RecoveryResumeEvent implements Function1<Long, Map<MetricKey, Object>> {
    public final RunRecoveryContext context;
    public final boolean success;
    public final String reasonCode;
    public final RecoveryManager timeoutPolicy;
    public final boolean collectionHealthEnabled;
    public final RecoveryManager.PendingLoadObservation failureSnapshot;
    public final RunCollectionHealthContract healthRule;

    public RecoveryResumeEvent(RunRecoveryContext context, boolean success, String reasonCode, RecoveryManager timeoutPolicy, boolean collectionHealthEnabled, RecoveryManager.PendingLoadObservation failureSnapshot, RunCollectionHealthContract healthRule) {
        this.context = context;
        this.success = success;
        this.reasonCode = reasonCode;
        this.timeoutPolicy = timeoutPolicy;
        this.collectionHealthEnabled = collectionHealthEnabled;
        this.failureSnapshot = failureSnapshot;
        this.healthRule = healthRule;
    }

    /**
     * Nothing is cached, so each call rebuilds the full attribute map.
     */
    @Override
    public final Map<MetricKey, Object> invoke(Long p) {
        // The argument must be a non-null Long. It is the end time that durationAttributes pairs
        // with failureSnapshot's start time.
        long it = p.longValue();
        RunRecoveryContext context = this.context;
        boolean success = this.success;
        String reasonCode = this.reasonCode;
        RecoveryManager timeoutPolicy = this.timeoutPolicy;
        boolean collectionHealthEnabled = this.collectionHealthEnabled;
        RecoveryManager.PendingLoadObservation failureSnapshot = this.failureSnapshot;
        RunCollectionHealthContract healthRule = this.healthRule;
        // Attempt is always 1, and the state machine and timer are always reported ready. Only
        // recorder readiness and the result follow success, and a failure adds FAILED_COMPONENT
        // "recorder". An operation id of "42" becomes "recovery-running-42".
        Map map = MapsKt.plus(MapsKt.plus(MapsKt.mapOf(new Pair<>(MetricKey.OPERATION_ID, TextUtils2.concat("recovery-running-", context.getRecoveryOperationId())), new Pair<>(MetricKey.ATTEMPT_NO, 1), new Pair<>(MetricKey.ENTRY_MODE, "recovery_resume"), new Pair<>(MetricKey.RESULT, success ? "success" : "technical_failed"), new Pair<>(MetricKey.STATE_MACHINE_READY, true), new Pair<>(MetricKey.TIMER_READY, true), new Pair<>(MetricKey.RECORDER_READY, Boolean.valueOf(success)), new Pair<>(MetricKey.REASON_CODE, reasonCode), new Pair<>(MetricKey.TIMEOUT_MS, timeoutPolicy.getRestoreTimeoutMillis()), new Pair<>(MetricKey.COLLECTION_HEALTH_ENABLED, Boolean.valueOf(collectionHealthEnabled))), RecoveryManager.Companion.durationAttributes(failureSnapshot.getStartedAtMonotonicMs(), it)), success ? MapsKt.emptyMap() : Collections.singletonMap(MetricKey.FAILED_COMPONENT, "recorder"));
        // This check runs before the health attributes are built. Enabled health collection with
        // no rule then fails with this message instead of a NullPointerException.
        if (collectionHealthEnabled && healthRule == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        return MapsKt.plus(map, collectionHealthEnabled ? MapsKt.mapOf(new Pair<>(MetricKey.HEALTH_SCOPE, healthRule.getHealthScope()), new Pair<>(MetricKey.RULE_VERSION, healthRule.getRuleVersion())) : MapsKt.emptyMap());
    }
}
