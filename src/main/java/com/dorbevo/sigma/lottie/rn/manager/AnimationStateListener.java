/*
 * Forwards the end and cancellation of a Lottie animator to LottieEventHelper for the one view
 * given at construction. It passes false when the animation ends and true when it is cancelled,
 * and ignores start and repeat.
 */
package com.dorbevo.sigma.lottie.rn.manager;

import android.animation.Animator;

import com.airbnb.lottie.LottieAnimationView;

import app.lottie.helpers.LottieEventHelper;

public final class AnimationStateListener implements Animator.AnimatorListener {

    public final LottieAnimationView view;

    public AnimationStateListener(LottieAnimationView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        LottieEventHelper.dispatchLottieEvent(view, false);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        LottieEventHelper.dispatchLottieEvent(view, true);
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
