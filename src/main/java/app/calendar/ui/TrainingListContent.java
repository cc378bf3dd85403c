/*
 * Restart closure for TrainingWeekCalendar. It holds the day list, the selected date, the
 * modifier, the date-selected callback, the sick-count callback, the change flags and the default
 * mask. Invoking it with a composer calls the calendar again with exactly these values.
 */
package app.calendar.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class TrainingListContent implements Function2 {
    public final List $days;
    public final String $selectedDate;
    public final Modifier $modifier;
    public final Function1 $onDateSelected;
    public final Function0 $sickCountContent;
    public final int $$changed;
    public final int $$default;


    /**
     * Positions must line up with the TrainingWeekCalendar call in invoke, which passes the fields
     * in declaration order.
     */
    public TrainingListContent(List days, String selectedDate, Modifier modifier, Function1 onDateSelected, Function0 sickCountContent, int changed, int defaults) {
        this.$days = days;
        this.$selectedDate = selectedDate;
        this.$modifier = modifier;
        this.$onDateSelected = onDateSelected;
        this.$sickCountContent = sickCountContent;
        this.$$changed = changed;
        this.$$default = defaults;
    }

    public final Object invoke(Object composerArg, Object changedArg) {
        List days = this.$days;
        String selectedDate = this.$selectedDate;
        Modifier modifier = this.$modifier;
        Function1 onDateSelected = this.$onDateSelected;
        Function0 sickCountContent = this.$sickCountContent;
        int defaults = this.$$default;
        Composer composer = (Composer)composerArg;
        ((Integer)changedArg).intValue();
        // changedArg is read and dropped. The stored $$changed, with bit 0 forced on, makes the
        // calendar re-run, and $$default is forwarded so omitted arguments keep their defaults.
        TrainingWeekCalendarKt.TrainingWeekCalendar(
            days, selectedDate, modifier, onDateSelected, sickCountContent, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), defaults
        );
        return Unit.INSTANCE;
    }
}
