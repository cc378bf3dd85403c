/*
 * Runs RestDayChip again with the modifier, change flags and default mask that were captured when
 * this closure was built.
 */
package app.calendar.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class ModifierContent implements Function2 {
    public final Modifier $modifier;
    public final int $$changed;
    public final int $$default;

    public ModifierContent(Modifier modifier, int changed, int defaults) {
        this.$modifier = modifier;
        this.$$changed = changed;
        this.$$default = defaults;
    }

    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer)composerArg;
        ((Integer)changedArg).intValue();
        // Only the saved $$changed is used here. Bit 0 is turned on before updateChangedFlags, so
        // the chip cannot skip this re-run; the changedArg from the composer is discarded.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        TrainingWeekCalendarKt.RestDayChip(this.$modifier, composer, updateChangedFlags, this.$$default);
        return Unit.INSTANCE;
    }
}
