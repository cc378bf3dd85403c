/*
 * Forwards the end of the slide-down animation to a callback at most once between starts. Both
 * onAnimationEnd and onAnimationCancel go through finishOnce, and a cancelled Animator also
 * reports its end, so the finished flag stops onFinished from running twice. onAnimationStart
 * clears the flag, so a reused listener can fire again.
 */
package com.dorbevo.sigma.run.fragment;

import android.animation.Animator;

import kotlin.jvm.functions.Function0;

import logging.Logger;

import kotlin.Unit;

public final class RunCameraFragment$SlideDownListener implements Animator.AnimatorListener {
    public final Function0<Unit> onFinished;
    private boolean finished;

    @Override
    public final void onAnimationStart(Animator animation) {
        Logger.info("RunCameraFragment", "浮层下移动画开始");
        finished = false;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        Logger.info("RunCameraFragment", "浮层下移动画被取消");
        finishOnce();
    }

    private void finishOnce() {
        if (finished) {
            return;
        }
        finished = true;
        onFinished.invoke();
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    public RunCameraFragment$SlideDownListener(Function0<Unit> onFinished) {
        this.onFinished = onFinished;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        Logger.info("RunCameraFragment", "浮层下移动画完成");
        finishOnce();
    }
}
