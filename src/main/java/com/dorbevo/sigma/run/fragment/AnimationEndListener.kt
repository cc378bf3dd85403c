/*
 * Wraps a callback so that it runs when an animation ends and also when it is cancelled.
 */
package com.dorbevo.sigma.run.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class AnimationEndListener(private val onEnd: () -> Unit) :
    AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        onEnd()
    }

    override fun onAnimationCancel(animation: Animator) {
        onEnd()
    }
}
