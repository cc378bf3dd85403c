/*
 * Re-runs ProgressPercentBadge with a captured index and enabled flag each time it is invoked with
 * a Composer. The stored flags become the adjusted changed mask.
 */
package app.trainingplan.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.dorbevo.sigma.compose.trainingplan.screen.TrainingPlanWeekScreenKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TrainingPlanWeekSectionComposable implements Function2 {
    public final boolean enabled;
    public final int flags;
    public final int index;
    public final int itemCount;

    /**
     * Takes the flags before itemCount and enabled, whereas the call passes enabled right after
     * index.
     */
    public TrainingPlanWeekSectionComposable(int index, int flags, int itemCount, boolean enabled) {
        this.index = index;
        this.enabled = enabled;
        this.flags = flags;
        this.itemCount = itemCount;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        // itemCount goes in the final position, after the Composer and the changed mask whose
        // lowest bit has been set.
        TrainingPlanWeekScreenKt.ProgressPercentBadge(this.index, this.enabled, composer, updateChangedFlags, this.itemCount);
        return Unit.INSTANCE;
    }
}
