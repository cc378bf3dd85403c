/*
 * Reruns MonthDayCell for Compose. The constructor stores the MonthCell, label, modifier, a
 * selection callback, a dismiss callback and the changed and defaults words. invoke forwards all
 * of them in the same order, with the composer taken from its first argument.
 */
package app.calendar.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DialogUpdater implements Function2 {
    public final MonthCell state;
    public final String label;
    public final Modifier modifier;
    public final Function1 onSelect;
    public final Function0 onDismiss;
    public final int changedFlags;
    public final int defaultsFlags;

    public DialogUpdater(MonthCell cell, String str, Modifier modifier, Function1 function1, Function0 function0, int i, int i2) {
        this.state = cell;
        this.label = str;
        this.modifier = modifier;
        this.onSelect = function1;
        this.onDismiss = function0;
        this.changedFlags = i;
        this.defaultsFlags = i2;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        ((Integer) changedObj).intValue();
        // The changed flags travel with bit 0 set via updateChangedFlags. The defaults word stays
        // as captured, so the replayed call sees the same parameters as omitted.
        TrainingMonthCalendarKtKt.MonthDayCell(this.state, this.label, this.modifier, this.onSelect, this.onDismiss, (Composer) composerObj, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultsFlags);
        return Unit.INSTANCE;
    }
}
