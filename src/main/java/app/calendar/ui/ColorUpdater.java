/*
 * Restart callback for MonthRowDivider. It keeps the modifier, the color as a raw long and both
 * flag words, and re-issues the call with whatever composer it is given.
 */
package app.calendar.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ColorUpdater implements Function2 {
    public final Modifier modifier;
    public final long color;
    public final int changedFlags;
    public final int defaultsFlags;

    public ColorUpdater(Modifier modifier, long j, int i, int i2) {
        this.modifier = modifier;
        this.color = j;
        this.changedFlags = i;
        this.defaultsFlags = i2;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        ((Integer) changedObj).intValue();
        // The color is forwarded as the same long, unconverted. Bit 0 is set on the changed flags
        // before updateChangedFlags, and the defaults word is unchanged.
        TrainingMonthCalendarKtKt.MonthRowDivider(this.modifier, this.color, (Composer) composerObj, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultsFlags);
        return Unit.INSTANCE;
    }
}
