package com.dorbevo.sigma.lottie.rn.manager;

import android.animation.Animator;

import com.airbnb.lottie.LottieAnimationView;

import lottiereact.AnimationStateHelper;

/**
 * Forwards animation end and cancel to AnimationStateHelper; start and repeat are ignored.
 */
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
        AnimationStateHelper.dispatchState(view, false);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        // Android calls onAnimationEnd after onAnimationCancel, so a cancel dispatches true and
        // then false.
        AnimationStateHelper.dispatchState(view, true);
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
