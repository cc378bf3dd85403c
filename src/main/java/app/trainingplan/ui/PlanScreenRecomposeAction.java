/*
 * Restart lambda for MoreMenuItem that keeps its mode, label and click callback and calls it again
 * when the scope recomposes.
 */
package app.trainingplan.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PlanScreenRecomposeAction implements Function2 {
    public final Function0 onClick;
    public final int changedFlags;
    public final int mode;
    public final String label;

    public PlanScreenRecomposeAction(int mode, String label, Function0 onClick, int changedFlags) {
        this.mode = mode;
        this.label = label;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        // Only the captured changedFlags are replayed, with the lowest bit forced on; the changed
        // argument given to invoke is unboxed and otherwise unused.
        TrainingPlanOverviewScreenKt.MoreMenuItem(this.mode, this.label, this.onClick, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
