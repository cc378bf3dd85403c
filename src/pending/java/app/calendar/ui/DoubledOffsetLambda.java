/*
 * Builds an IntOffset whose x is the Animatable's current value plus twice the stored step,
 * rounded to the nearest int, with y always 0.
 */
package app.calendar.ui;

import androidx.compose.animation.core.Animatable;
import androidx.compose.ui.unit.IntOffset;
import androidx.compose.ui.unit.IntOffsetKt;

import kotlin.math.MathKt;

import kotlin.jvm.functions.Function1;

public final class DoubledOffsetLambda implements Function1 {
    public final Animatable offsetAnimatable;
    public final int step;

    public DoubledOffsetLambda(Animatable animatable, int i) {
        this.offsetAnimatable = animatable;
        this.step = i;
    }

    @Override
    public final Object invoke(Object density) {
        // For example, a value of 5.6 with a step of 10 adds 20 to give 25.6, which rounds to 26.
        // step * 2 is int arithmetic and wraps for steps of 1073741824 or more.
        int offsetX = MathKt.roundToInt(((Number) this.offsetAnimatable.getValue()).floatValue() + (this.step * 2));
        return IntOffset.box_impl(IntOffsetKt.IntOffset(offsetX, 0));
    }
}
