/*
 * Captures the arguments of a TrainingTabDayStripContainer call, so the composable can be run
 * again later with the same values.
 */
package app.calendar.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class ChipGroupContent implements Function2 {

    public final Function0 $onPrevClick;
    public final int $$changed;
    public final int $$default;
    public final int $canGoNext;


    public ChipGroupContent(int canGoNext, Function0 onPrevClick, int changed, int defaults) {
        this.$canGoNext = canGoNext;
        this.$onPrevClick = onPrevClick;
        this.$$changed = changed;
        this.$$default = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // The incoming flags are ignored. OR-ing 1 sets bit 0 of the saved flags, so the callee
        // runs its body instead of skipping, and $$default is passed on unchanged.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags($$changed | 1);
        TrainingTabDayStripKt.TrainingTabDayStripContainer($canGoNext, $onPrevClick, composer, updateChangedFlags, $$default);
        return Unit.INSTANCE;
    }
}
