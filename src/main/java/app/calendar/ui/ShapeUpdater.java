/*
 * Captures the modifier, shape, two booleans and flag words of one MonthHolidayStripPill call. On
 * each invoke it replays that call against the composer Compose passes in.
 */
package app.calendar.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ShapeUpdater implements Function2 {
    public final Modifier modifier;
    public final Shape shape;
    public final boolean selected;
    public final boolean enabled;
    public final int changedFlags;
    public final int defaultsFlags;

    public ShapeUpdater(Modifier modifier, Shape shape, boolean z, boolean z2, int i, int i2) {
        this.modifier = modifier;
        this.shape = shape;
        this.selected = z;
        this.enabled = z2;
        this.changedFlags = i;
        this.defaultsFlags = i2;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        ((Integer) changedObj).intValue();
        // Arguments keep their constructor order. The changed flags are ORed with 1 before
        // updateChangedFlags, and the defaults word is passed as captured.
        TrainingMonthCalendarKtKt.MonthHolidayStripPill(this.modifier, this.shape, this.selected, this.enabled, (Composer) composerObj, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultsFlags);
        return Unit.INSTANCE;
    }
}
