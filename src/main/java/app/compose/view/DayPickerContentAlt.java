/*
 * Keeps the modifier, the two day lists, the label and both flag masks of a BravoZa call, and
 * replays that call when invoked with a Composer. It matches DayPickerContent field for field, so
 * a change to the BravoZa parameters has to be made in both classes.
 */
package app.compose.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import java.util.List;

/**
 * Second restart block for BravoZa, with the same captures and the same call as
 * DayPickerContent.
 */
public final class DayPickerContentAlt implements Function2 {
    public final Modifier modifier;
    public final List days;
    public final List completedDays;
    public final String label;
    public final int $changed;
    /**
     * Default mask, forwarded unchanged.
     */
    public final int $default;

    public DayPickerContentAlt(Modifier modifier, List days, List completedDays, String label, int $changed, int $default) {
        this.modifier = modifier;
        this.days = days;
        this.completedDays = completedDays;
        this.label = label;
        this.$changed = $changed;
        this.$default = $default;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        Modifier modifier = this.modifier;
        List days = this.days;
        List completedDays = this.completedDays;
        String label = this.label;
        int $default = this.$default;
        Composer composer = (Composer) composerArg;
        ((Integer) flagsArg).intValue();
        // The flags argument is dropped after unboxing. The captured changed mask, with its lowest
        // bit set, goes through updateChangedFlags instead.
        BravoZaKt.BravoZa(modifier, days, completedDays, label, composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1), $default);
        return Unit.INSTANCE;
    }
}
