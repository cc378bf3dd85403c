/*
 * Captures one MonthRestDayChip call's checked value and flag words, and replays that call when
 * Compose invokes it with a composer.
 */
package app.calendar.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ToggleUpdater implements Function2 {
    public final boolean checked;
    public final int changedFlags;
    public final int defaultsFlags;

    /**
     * The boolean is the last constructor parameter but the first argument to MonthRestDayChip.
     * The two ints are the changed and defaults words, in that order.
     */
    public ToggleUpdater(int i, int i2, boolean z) {
        this.checked = z;
        this.changedFlags = i;
        this.defaultsFlags = i2;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        ((Integer) changedObj).intValue();
        TrainingMonthCalendarKtKt.MonthRestDayChip(this.checked, (Composer) composerObj, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultsFlags);
        return Unit.INSTANCE;
    }
}
