/*
 * Animator listener for a floating layer's upward move. It logs start, end and cancel under the
 * tag "MarathonCameraFragment", and on end it resets the view's translationY to 0.
 */
package com.dorbevo.sigma.run.fragment;

import android.animation.Animator;
import android.view.View;

import app.log.AppLog;

public final class FloatingAnimatorListener implements Animator.AnimatorListener {
    public final View view;

    public FloatingAnimatorListener(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        AppLog.logDebug("MarathonCameraFragment", "\u6d6e\u5c42\u4e0a\u79fb\u52a8\u753b\u5f00\u59cb");
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        AppLog.logDebug("MarathonCameraFragment", "\u6d6e\u5c42\u4e0a\u79fb\u52a8\u753b\u5b8c\u6210");
        // Android also calls onAnimationEnd after a cancel, so the view ends at translationY 0 in
        // both cases.
        view.setTranslationY(0f);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        AppLog.logDebug("MarathonCameraFragment", "\u6d6e\u5c42\u4e0a\u79fb\u52a8\u753b\u88ab\u53d6\u6d88");
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
