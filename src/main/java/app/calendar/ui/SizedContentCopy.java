/*
 * Restart closure for PhaseScoreIcon. It saves the score, size, modifier, stroke, the acquired and
 * animate flags, the change flags and the default mask. Invoking it with a composer replays the
 * icon with those saved arguments; the changedArg given to invoke is read and dropped.
 */
package app.calendar.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class SizedContentCopy implements Function2 {
    public final int $score;
    public final float $size;
    public final Modifier $modifier;
    public final float $stroke;
    public final boolean $acquired;
    public final boolean $animate;
    public final int $$changed;
    public final int $$default;

    /**
     * The constructor order follows the parameter order that invoke uses for PhaseScoreIcon.
     */
    public SizedContentCopy(int score, float size, Modifier modifier, float stroke, boolean acquired, boolean animate, int changed, int defaults) {
        this.$score = score;
        this.$size = size;
        this.$modifier = modifier;
        this.$stroke = stroke;
        this.$acquired = acquired;
        this.$animate = animate;
        this.$$changed = changed;
        this.$$default = defaults;
    }

    public final Object invoke(Object composerArg, Object changedArg) {
        int score = this.$score;
        float size = this.$size;
        Modifier modifier = this.$modifier;
        float stroke = this.$stroke;
        boolean acquired = this.$acquired;
        boolean animate = this.$animate;
        int defaults = this.$$default;
        Composer composer = (Composer)composerArg;
        ((Integer)changedArg).intValue();
        // Setting bit 0 with $$changed | 1 forces the replayed icon to compose its body, and
        // $$default keeps the same arguments on their defaults.
        PhaseScoreIconKt.PhaseScoreIcon(
            score, size, modifier, stroke, acquired, animate, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), defaults
        );
        return Unit.INSTANCE;
    }
}
