/*
 * Restart closure for TrainingTabDayStrip. It keeps the day list, the selected and today date
 * strings, the cell size, the modifier, the click callback, the change flags and the default mask.
 * Each time it is invoked with a composer, it replays the strip with these values.
 */
package app.calendar.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class TrainingCalendarContent implements Function2 {
    public final List $days;
    public final String $selectedDate;
    public final String $todayDate;
    public final float $cellSize;
    public final Modifier $modifier;
    public final Function0 $onDayClick;
    public final int $$changed;
    public final int $$default;


    /**
     * The list is stored by reference, so the replay sees whatever the list holds at that moment.
     */
    public TrainingCalendarContent(List days, String selectedDate, String todayDate, float cellSize, Modifier modifier, Function0 onDayClick, int changed, int defaults) {
        this.$days = days;
        this.$selectedDate = selectedDate;
        this.$todayDate = todayDate;
        this.$cellSize = cellSize;
        this.$modifier = modifier;
        this.$onDayClick = onDayClick;
        this.$$changed = changed;
        this.$$default = defaults;
    }

    public final Object invoke(Object composerArg, Object changedArg) {
        List days = this.$days;
        String selectedDate = this.$selectedDate;
        String todayDate = this.$todayDate;
        float cellSize = this.$cellSize;
        Modifier modifier = this.$modifier;
        Function0 onDayClick = this.$onDayClick;
        int defaults = this.$$default;
        Composer composer = (Composer)composerArg;
        ((Integer)changedArg).intValue();
        // The changedArg passed in is discarded, and bit 0 of the stored flags is set so the strip
        // is forced to run.
        TrainingTabDayStripKt.TrainingTabDayStrip(
            days, selectedDate, todayDate, cellSize, modifier, onDayClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), defaults
        );
        return Unit.INSTANCE;
    }
}
