/*
 * Captures a SimpleTrainingProgress call (stroke width first, then modifier, initial value and
 * corner radius, plus the flag masks) and repeats it when invoked with a Composer, returning Unit.
 */
package app.compose.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SliderContent implements Function2 {
    /**
     * Stroke width comes first, ahead of the modifier, in the same order SimpleTrainingProgress
     * receives its arguments in invoke.
     */
    public final float strokeWidth;
    public final Modifier modifier;
    public final float initialValue;
    public final float cornerRadius;
    public final int $changed;
    public final int $default;

    public SliderContent(float strokeWidth, Modifier modifier, float initialValue, float cornerRadius, int $changed, int $default) {
        this.strokeWidth = strokeWidth;
        this.modifier = modifier;
        this.initialValue = initialValue;
        this.cornerRadius = cornerRadius;
        this.$changed = $changed;
        this.$default = $default;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        float strokeWidth = this.strokeWidth;
        Modifier modifier = this.modifier;
        float initialValue = this.initialValue;
        float cornerRadius = this.cornerRadius;
        int $default = this.$default;
        Composer composer = (Composer) composerArg;
        ((Integer) flagsArg).intValue();
        // Changed mask with its lowest bit set, passed through updateChangedFlags; the unboxed
        // second argument does not contribute.
        SimpleTrainingProgressKt.SimpleTrainingProgress(strokeWidth, modifier, initialValue, cornerRadius, composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1), $default);
        return Unit.INSTANCE;
    }
}
