/*
 * Captures the arguments of one MonthSickStripPill call so that Compose can restart it later. The
 * instance is a two-argument function taking a composer and a changed int, and invoke replays the
 * stored modifier, shape, both booleans and both flag words against that composer.
 */
package app.calendar.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BorderedShapeUpdater implements Function2 {
    public final Modifier modifier;
    public final Shape shape;
    public final boolean filled;
    public final boolean enabled;
    public final int changedFlags;
    public final int defaultsFlags;

    public BorderedShapeUpdater(Modifier modifier, Shape shape, boolean z, boolean z2, int i, int i2) {
        this.modifier = modifier;
        this.shape = shape;
        this.filled = z;
        this.enabled = z2;
        this.changedFlags = i;
        this.defaultsFlags = i2;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        ((Integer) changedObj).intValue();
        // The first argument must be a Composer or the cast throws. Bit 0 is ORed into the stored
        // changed flags before updateChangedFlags, while the defaults word is passed as captured.
        TrainingMonthCalendarKtKt.MonthSickStripPill(this.modifier, this.shape, this.filled, this.enabled, (Composer) composerObj, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultsFlags);
        return Unit.INSTANCE;
    }
}
