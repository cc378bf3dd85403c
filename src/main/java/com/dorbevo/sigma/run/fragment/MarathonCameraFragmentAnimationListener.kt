/*
 * Logs the overlay's slide-down animation and turns its end or cancellation into a single onEnd
 * call.
 */
package com.dorbevo.sigma.run.fragment

import android.animation.Animator
import app.log.AppLog

class MarathonCameraFragmentAnimationListener(private val onEnd: () -> Unit) :
    Animator.AnimatorListener {
    /**
     * Reset on start. Android calls onAnimationEnd after onAnimationCancel, and this flag keeps
     * onEnd from running twice.
     */
    private var ended = false

    override fun onAnimationStart(animation: Animator) {
        ended = false
        AppLog.logDebug("MarathonCameraFragment", "浮层下移动画开始")
    }

    override fun onAnimationEnd(animation: Animator) {
        AppLog.logDebug("MarathonCameraFragment", "浮层下移动画完成")
        if (!ended) { ended = true; onEnd() }
    }

    override fun onAnimationCancel(animation: Animator) {
        AppLog.logDebug("MarathonCameraFragment", "浮层下移动画被取消")
        if (!ended) { ended = true; onEnd() }
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
