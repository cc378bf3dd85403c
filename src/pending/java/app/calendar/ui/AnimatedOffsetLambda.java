/*
 * Produces a horizontal-only IntOffset from an Animatable's current float value plus a fixed
 * integer base. The result is boxed so it can be returned through the generic Function1 interface.
 */
package app.calendar.ui;

import androidx.compose.animation.core.Animatable;
import androidx.compose.ui.unit.IntOffset;
import androidx.compose.ui.unit.IntOffsetKt;

import kotlin.math.MathKt;

import kotlin.jvm.functions.Function1;

public final class AnimatedOffsetLambda implements Function1 {
    public final Animatable offsetAnimatable;
    public final int baseOffset;

    public AnimatedOffsetLambda(Animatable animatable, int i) {
        this.offsetAnimatable = animatable;
        this.baseOffset = i;
    }

    @Override
    public final Object invoke(Object density) {
        // For example, a value of 12.4 with a base of 30 gives 42.4, which rounds to 42. The
        // Animatable must hold a Number, and a NaN value makes roundToInt throw.
        int offsetX = MathKt.roundToInt(((Number) this.offsetAnimatable.getValue()).floatValue() + this.baseOffset);
        return IntOffset.box_impl(IntOffsetKt.IntOffset(offsetX, 0));
    }
}
