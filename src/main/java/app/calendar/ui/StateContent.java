/*
 * Restart closure for DayNumberBadge. It keeps the day, the today flag, the change flags and the
 * default mask, and replays the badge with them whenever the composer calls it.
 */
package app.calendar.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function2;
import app.taskstate.TrainingDayVo;

import kotlin.Unit;

public final class StateContent implements Function2 {
    public final TrainingDayVo $day;
    public final boolean $isToday;
    public final int $$changed;
    public final int $$default;

    public StateContent(TrainingDayVo day, boolean isToday, int changed, int defaults) {
        this.$day = day;
        this.$isToday = isToday;
        this.$$changed = changed;
        this.$$default = defaults;
    }

    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer)composerArg;
        ((Integer)changedArg).intValue();
        // Setting bit 0 on the saved flags before updateChangedFlags forces the badge to run its
        // body on this pass.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        TrainingWeekCalendarKt.DayNumberBadge(this.$day, this.$isToday, composer, updateChangedFlags, this.$$default);
        return Unit.INSTANCE;
    }
}
