/*
 * Holds the arguments of one TrainingDailyPicker call so Compose can run that call again when its
 * scope is recomposed. The constructor captures the modifier, the day list, the day count, both
 * callbacks and both flag masks. invoke receives the Composer and repeats the call with those same
 * values, then returns Unit.
 */
package app.compose.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DayListContent implements Function2 {
    public final Modifier modifier;
    public final List daysList;
    public final int daysCount;
    public final Function0 onClearAndSetTouchDown;
    public final Function1 onDaysCountChanged;
    /**
     * Changed mask captured from the original call; invoke passes it on with its lowest bit set
     * instead of reusing it as is.
     */
    public final int $changed;
    /**
     * Default mask, forwarded untouched on every replay.
     */
    public final int $default;

    public DayListContent(Modifier modifier, List daysList, int daysCount, Function0 onClearAndSetTouchDown, Function1 onDaysCountChanged, int $changed, int $default) {
        this.modifier = modifier;
        this.daysList = daysList;
        this.daysCount = daysCount;
        this.onClearAndSetTouchDown = onClearAndSetTouchDown;
        this.onDaysCountChanged = onDaysCountChanged;
        this.$changed = $changed;
        this.$default = $default;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        Modifier modifier = this.modifier;
        List daysList = this.daysList;
        int daysCount = this.daysCount;
        Function0 onClearAndSetTouchDown = this.onClearAndSetTouchDown;
        Function1 onDaysCountChanged = this.onDaysCountChanged;
        int $default = this.$default;
        Composer composer = (Composer) composerArg;
        ((Integer) flagsArg).intValue();
        // The second argument is unboxed but its value is not used. The flags come from the
        // captured $changed, ORed with 1 and passed through updateChangedFlags.
        TrainingDailyPickerKt.TrainingDailyPicker(modifier, daysList, daysCount, onClearAndSetTouchDown, onDaysCountChanged, composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1), $default);
        return Unit.INSTANCE;
    }
}
