/*
 * One-argument mapper with two behaviours, picked by the constructor used. Variant 0 takes a
 * Boolean and shows a warning banner whose text is the error string when true and the source
 * string otherwise. Variant 1 takes elapsed milliseconds and builds a metrics attribute map for a
 * pending recovery load. The map holds its operation id, result, session key, reason, duration
 * attributes and error domain.
 */
package app.trainingplan.ui;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import app.recovery2.RecoveryManager;
import app.run2.MetricKey;
import com.dorbevo.sigma.chat.R;
import kotlin.Lazy;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;

import java.util.Map;

public final class ResultMapper implements Function1 {
    public final int $variant;
    public final String $error;
    public final String $source;
    /**
     * The last three fields are reused: they hold the icon, text and visibility states in variant
     * 0, and the pending load, manager and domain string in variant 1.
     */
    public final Object $failure;
    public final Object $success;
    public final Object $errorDomain;

    public ResultMapper(String error, String source, MutableIntState iconState, MutableState textState, MutableState visibleState) {
        this.$variant = 0;
        this.$error = error;
        this.$source = source;
        this.$failure = iconState;
        this.$success = textState;
        this.$errorDomain = visibleState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object arg) {
        switch (this.$variant) {
            case 0: {
                MutableIntState mutableIntState = (MutableIntState) this.$failure;
                MutableState mutableState = (MutableState) this.$success;
                MutableState mutableState2 = (MutableState) this.$errorDomain;
                // Unboxing throws NullPointerException on a null argument.
                boolean value = ((Boolean) arg).booleanValue();
                float f = TrainingPlanOverviewScreenKt.getHeroBaseHeight();
                mutableIntState.setIntValue(R.drawable.exclamation_marks_b);
                // True selects the error string and false the source string.
                mutableState.setValue(value ? this.$error : this.$source);
                mutableState2.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
            default: {
                RecoveryManager.PendingLoadObservation pendingLoad = (RecoveryManager.PendingLoadObservation) this.$failure;
                RecoveryManager recoveryManager = (RecoveryManager) this.$success;
                String errorDomain = (String) this.$errorDomain;
                long elapsedMillis = ((Long) arg).longValue();
                Lazy<RecoveryManager> lazy = RecoveryManager.lazyInstance;
                // In this variant $error fills RESULT and $source fills REASON_CODE.
                Pair[] pairs = {new Pair<>(MetricKey.RESTORE_MODE, pendingLoad.getRecoveryOperationId()), new Pair<>(MetricKey.RESULT, this.$error), new Pair<>(MetricKey.CONTEXT_SOURCE, pendingLoad.getSessionKey()), new Pair<>(MetricKey.REASON_CODE, this.$source)};
                Map map = MapsKt.mapOf(pairs);
                // Throws NullPointerException if the manager is null, before the companion call.
                recoveryManager.getClass();
                // Duration attributes come from the load's start time and the given elapsed value,
                // and on a duplicate key the later map's value wins.
                Map attributes = MapsKt.plus(map, RecoveryManager.Companion.durationAttributes(pendingLoad.getStartedAtMonotonicMs(), elapsedMillis));
                Pair[] domainPairs = {new Pair<>(MetricKey.ERROR_DOMAIN, errorDomain)};
                // The error domain is added last, so it overrides any ERROR_DOMAIN entry from the
                // earlier maps.
                return MapsKt.plus(attributes, MapsKt.mapOf(domainPairs));
            }
        }
    }

    /**
     * Variant 1 constructor, which fills the shared fields with recovery objects instead of UI
     * states.
     */
    public ResultMapper(RecoveryManager.PendingLoadObservation pendingLoad, String error, String source, RecoveryManager recoveryManager, String errorDomain) {
        this.$variant = 1;
        this.$failure = pendingLoad;
        this.$error = error;
        this.$source = source;
        this.$success = recoveryManager;
        this.$errorDomain = errorDomain;
    }
}
