/*
 * Reads each frame's animated fraction and Float value without using either; if the animated value
 * is not a Float, the cast throws.
 */
package com.dorbevo.sigma.run.fragment;

import android.animation.ValueAnimator;

public final class PreviewAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        valueAnimator.getAnimatedFraction();
        ((Float) valueAnimator.getAnimatedValue()).floatValue();
    }
}
