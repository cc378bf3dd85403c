/*
 * Follows the hint animation's lifecycle on the progress bar view. Start only logs the drawable's
 * state, while both end and cancel log elapsed time and end the hint with a different reason.
 * Android calls onAnimationEnd after onAnimationCancel, so endHint can run twice for one cancelled
 * animation and has to tolerate that.
 */
package com.dorbevo.sigma.chat.view.trainingplan;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.airbnb.lottie.LottieDrawable;

import app.log.AppLog;

public final class ProgressAnimatorListener extends AnimatorListenerAdapter {
    public final SegmentProgressBarView progressBarView;

    public ProgressAnimatorListener(SegmentProgressBarView segmentProgressBarView) {
        this.progressBarView = segmentProgressBarView;
    }

    /**
     * getHintDrawable may return null, and the log then prints null in place of the animating
     * flag.
     */
    @Override
    public final void onAnimationStart(Animator animation) {
        LottieDrawable hintDrawable = this.progressBarView.getHintDrawable();
        AppLog.logDebug("SegmentProgressBarView", "提示动画 onAnimationStart，isAnimating=" + (hintDrawable != null ? Boolean.valueOf(hintDrawable.isAnimating()) : null));
    }

    /**
     * The log notes about 5000 ms as the expected run time; comparing it with elapsedMs shows when
     * playback ran long or short.
     */
    @Override
    public final void onAnimationEnd(Animator animation) {
        int stable = SegmentProgressBarView.$stable;
        AppLog.logDebug("SegmentProgressBarView", "提示动画 onAnimationEnd，实际耗时=" + this.progressBarView.elapsedMs() + "ms（预期≈5000）");
        this.progressBarView.endHint("动画播完");
    }

    /**
     * A cancel is logged as a warning, and endHint is passed its own reason so logs tell it apart
     * from a normal finish.
     */
    @Override
    public final void onAnimationCancel(Animator animation) {
        int stable = SegmentProgressBarView.$stable;
        AppLog.logWarn("SegmentProgressBarView", "提示动画 onAnimationCancel，耗时=" + this.progressBarView.elapsedMs() + "ms");
        this.progressBarView.endHint("动画被取消");
    }
}
