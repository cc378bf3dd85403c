/*
 * Animator listener that moves the target view back to zero vertical translation when the
 * animation ends.
 */
package com.dorbevo.sigma.run.fragment;

import android.animation.Animator;
import android.view.View;

public final class TranslationResetAnimatorListener implements Animator.AnimatorListener {

    public final View target;

    public TranslationResetAnimatorListener(View view) {
        this.target = view;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // A cancelled Animator also calls onAnimationEnd, so the reset happens on cancel as well.
        target.setTranslationY(0.0f);
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
