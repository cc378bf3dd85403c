/*
 * Restart closure for WeekDayCell. It stores the cell's modifier, day, icon type, label text, both
 * click callbacks, change flags and default mask. Each call passes them back together with the
 * composer it receives. The changedArg value is read and discarded.
 */
package app.calendar.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.taskstate.TrainingDayVo;

import kotlin.Unit;

public final class SelectorContent implements Function2 {
    public final Modifier $modifier;

    public final TrainingDayVo $day;
    public final String $iconType;
    public final String $labelText;
    public final Function1 $onDayClick;
    public final Function0 $onRestDayClick;
    public final int $$changed;
    public final int $$default;


    /**
     * Parameter order must match the callee, because invoke passes the fields by position.
     */
    public SelectorContent(Modifier modifier, TrainingDayVo day, String iconType, String labelText, Function1 onDayClick, Function0 onRestDayClick, int changed, int defaults) {
        this.$modifier = modifier;
        this.$day = day;
        this.$iconType = iconType;
        this.$labelText = labelText;
        this.$onDayClick = onDayClick;
        this.$onRestDayClick = onRestDayClick;
        this.$$changed = changed;
        this.$$default = defaults;
    }

    public final Object invoke(Object composerArg, Object changedArg) {
        Modifier modifier = this.$modifier;
        TrainingDayVo day = this.$day;
        String iconType = this.$iconType;
        String labelText = this.$labelText;
        Function1 onDayClick = this.$onDayClick;
        Function0 onRestDayClick = this.$onRestDayClick;
        int defaults = this.$$default;
        Composer composer = (Composer)composerArg;
        ((Integer)changedArg).intValue();
        // Bit 0 is OR-ed into the stored flags so the re-run is forced. The defaults mask still
        // marks which arguments the callee fills in itself.
        TrainingWeekCalendarKt.WeekDayCell(
            modifier, day, iconType, labelText, onDayClick, onRestDayClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), defaults
        );
        return Unit.INSTANCE;
    }
}
