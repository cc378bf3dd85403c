/*
 * Captures the arguments of a BravoZa call and repeats that call with them when invoked with a
 * Composer. The fields are set once in the constructor and only read in invoke, which returns
 * Unit.
 */
package app.compose.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import java.util.List;

/**
 * Restart block for BravoZa. It replays the captured days, completed days and label, so
 * recomposition uses the lists as they were captured.
 */
public final class DayPickerContent implements Function2 {
    public final Modifier modifier;
    public final List days;
    public final List completedDays;
    public final String label;
    /**
     * Captured changed mask; invoke ORs in 1 before handing it to updateChangedFlags.
     */
    public final int $changed;
    public final int $default;

    public DayPickerContent(Modifier modifier, List days, List completedDays, String label, int $changed, int $default) {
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
        // Only the Composer comes from the caller. The integer second argument is unboxed and then
        // ignored, and all other arguments are the captured ones.
        BravoZaKt.BravoZa(modifier, days, completedDays, label, composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1), $default);
        return Unit.INSTANCE;
    }
}
