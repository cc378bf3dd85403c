/*
 * Drives the backdrop during a dismiss animation: each frame reverses the animated fraction and,
 * once that value falls below the layout's fadeThreshold, paints the parent with the color
 * computeBackgroundColor gives for it.
 */
package app.image.preview;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.dorbevo.sigma.album.preview.view.SmartTouchLayout;

public final class DismissBackgroundListener implements ValueAnimator.AnimatorUpdateListener {
    public final SmartTouchLayout layout;

    public DismissBackgroundListener(SmartTouchLayout smartTouchLayout) {
        this.layout = smartTouchLayout;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float f16;
        if (0.0f < valueAnimator.getAnimatedFraction() || valueAnimator.getAnimatedFraction() < 1.0f) {
            // Reversed so the value falls as the animation runs; for example, fraction 0.25 gives
            // 0.75.
            f16 = 1.0f - valueAnimator.getAnimatedFraction();
            // Above the threshold the parent keeps its current background; the parent must be a
            // ViewGroup or the cast fails.
            if (f16 < this.layout.fadeThreshold) {
                ((ViewGroup) this.layout.getParent()).setBackgroundColor(SmartTouchLayout.computeBackgroundColor(f16));
            }
        }
    }
}
