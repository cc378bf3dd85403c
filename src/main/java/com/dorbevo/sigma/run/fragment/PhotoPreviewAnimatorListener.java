/*
 * Reads each frame's fraction and value and keeps neither. The Float cast throws if the animator
 * yields another type.
 */
package com.dorbevo.sigma.run.fragment;

import android.animation.ValueAnimator;

public final class PhotoPreviewAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        valueAnimator.getAnimatedFraction();
        ((Float) valueAnimator.getAnimatedValue()).floatValue();
    }
}
