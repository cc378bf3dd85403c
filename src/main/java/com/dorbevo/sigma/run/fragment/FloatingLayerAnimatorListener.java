/*
 * Logs the start, cancel and end of a floating layer's upward animation, and when it ends puts the
 * given view back at zero vertical translation.
 */
package com.dorbevo.sigma.run.fragment;

import android.animation.Animator;
import android.view.View;
import app.log.AppLog;

public final class FloatingLayerAnimatorListener implements Animator.AnimatorListener {
    public final View floatingView;

    public FloatingLayerAnimatorListener(View view) {
        this.floatingView = view;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        AppLog.logDebug("RunCameraFragment", "浮层上移动画开始");
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        AppLog.logDebug("RunCameraFragment", "浮层上移动画被取消");
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        AppLog.logDebug("RunCameraFragment", "浮层上移动画完成");
        // Android animators call onAnimationEnd after onAnimationCancel as well, so a cancelled
        // run also leaves the view at zero offset.
        this.floatingView.setTranslationY(0.0f);
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}
