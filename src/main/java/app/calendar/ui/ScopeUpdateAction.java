/*
 * One restart callback serves two composables, chosen by a kind that the constructor fixes: kind 0
 * reruns TrainingChip with a TrainingDayVo, and kind 1 reruns FlagButton with a click callback.
 * The content field holds whichever object the chosen constructor received, and invoke casts it
 * back to the type its branch needs.
 */
package app.calendar.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.taskstate.TrainingDayVo;
import app.trainingplan.ui.TrainingPlanOverviewScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ScopeUpdateAction implements Function2 {
    public final Modifier modifier;
    /**
     * Typed Object because it holds a TrainingDayVo for kind 0 and a Function0 for kind 1. If the
     * kind and the stored type disagree, the cast in invoke throws ClassCastException.
     */
    public final Object content;
    public final int changedFlags;
    public final int defaultsFlags;
    public final int kind;
    public final boolean flag;

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        // Any kind other than 0 takes the FlagButton branch. Only the two constructors set kind,
        // to 0 or 1.
        switch (kind) {
            case 0:
                ((Integer) changedObj).intValue();
                TrainingWeekCalendarKt.TrainingChip((TrainingDayVo) this.content, this.flag, this.modifier, (Composer) composerObj, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultsFlags);
                return Unit.INSTANCE;
            default:
                ((Integer) changedObj).intValue();
                float f = TrainingPlanOverviewScreenKt.getHeroBaseHeight();
                // The flag comes before the callback here, the reverse of the TrainingChip branch,
                // where content precedes the flag. Bit 0 is again ORed into the changed flags.
                TrainingPlanOverviewScreenKt.FlagButton(this.flag, (Function0) this.content, this.modifier, (Composer) composerObj, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultsFlags);
                return Unit.INSTANCE;
        }
    }

    public ScopeUpdateAction(TrainingDayVo trainingDayVo, boolean z, Modifier modifier, int i, int i2) {
        kind = 0;
        this.content = trainingDayVo;
        this.flag = z;
        this.modifier = modifier;
        this.changedFlags = i;
        this.defaultsFlags = i2;
    }
    public ScopeUpdateAction(boolean z, Function0 function0, Modifier modifier, int i, int i2) {
        kind = 1;
        this.flag = z;
        this.content = function0;
        this.modifier = modifier;
        this.changedFlags = i;
        this.defaultsFlags = i2;
    }
}
