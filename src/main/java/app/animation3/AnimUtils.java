package app.animation3;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public final class AnimUtils {

    public static final FastOutSlowInInterpolator interpolator = new FastOutSlowInInterpolator();

    // linear interpolate btw a and b with ratio t
    public static int lerp(int a, int b, float t) {
        // Rounding, not truncation: lerp(0, 10, 0.25f) gives 3. A t outside 0..1 extrapolates past
        // a or b.
        return a + Math.round(t * (b - a));
    }
}
