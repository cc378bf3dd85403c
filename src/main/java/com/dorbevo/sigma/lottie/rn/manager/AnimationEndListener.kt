/*
 * Turns Lottie animator callbacks into React Native events. When the animation ends, it dispatches
 * through LottieEventHelper with false. When it is cancelled, it dispatches with true. Start and
 * repeat do nothing.
 */
package com.dorbevo.sigma.lottie.rn.manager

import android.animation.Animator
import com.airbnb.lottie.LottieAnimationView
import app.lottie.helpers.LottieEventHelper

class AnimationEndListener(val view: LottieAnimationView) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        // No action needed
    }

    // 使用 LottieEventHelper 分发动画事件
    override fun onAnimationEnd(animation: Animator) {
        LottieEventHelper.dispatchLottieEvent(view, false)
    }

    override fun onAnimationCancel(animation: Animator) {
        LottieEventHelper.dispatchLottieEvent(view, true)
    }

    override fun onAnimationRepeat(animation: Animator) {
        // No action needed
    }
}
