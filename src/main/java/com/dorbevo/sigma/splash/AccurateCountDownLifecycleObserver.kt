/*
 * When the owner is destroyed, sets the countdown's running flag and clears every pending callback
 * and message on its handler.
 */
package com.dorbevo.sigma.splash

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

internal class AccurateCountDownLifecycleObserver(private val countDown: SplashDialogHelper.AccurateCountDown) : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        countDown.apply {
            running = true
            handler.removeCallbacksAndMessages(null)
        }
    }
}
