/*
 * Captures the arguments of a HeroPlanSection call: plan state, week index and a content callback.
 * Each invoke with a Composer re-runs that composable with them.
 */
package app.trainingplan.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.dorbevo.sigma.chat.trainingplan.state.TrainingPlanState;
import com.dorbevo.sigma.compose.trainingplan.screen.TrainingPlanWeekScreenKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TrainingPlanWeekComposable implements Function2 {
    public final int extraFlags;
    public final Function0 content;
    /**
     * Stored as an int, but only whether it is zero reaches HeroPlanSection.
     */
    public final int weekIndex;
    public final int changedFlags;
    public final TrainingPlanState planState;

    public TrainingPlanWeekComposable(TrainingPlanState planState, int weekIndex, Function0 content, int changedFlags, int extraFlags) {
        this.planState = planState;
        this.weekIndex = weekIndex;
        this.content = content;
        this.changedFlags = changedFlags;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        TrainingPlanState state = this.planState;
        int weekIndex = this.weekIndex;
        Function0 content = this.content;
        int extraFlags = this.extraFlags;
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // weekIndex != 0 becomes the boolean argument, so 0 gives false and any other value, such
        // as 2, gives true. The stored changed mask gets its lowest bit set before
        // updateChangedFlags.
        TrainingPlanWeekScreenKt.HeroPlanSection(state, weekIndex != 0, content, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), extraFlags);
        return Unit.INSTANCE;
    }
}
