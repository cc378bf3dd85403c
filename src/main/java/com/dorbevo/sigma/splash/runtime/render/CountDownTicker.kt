package com.dorbevo.sigma.splash.runtime.render

/**
 * The once-a-second tick of StaticImageRenderer's countdown: shows the seconds left, posts itself
 * again a second later, and runs onFinish once none are left; a cancelled countdown stops it.
 */
class CountDownTicker(private val countDown: StaticImageRenderer.AccurateCountDown) : Runnable {
    override fun run() {
        if (countDown.finished) return
        val remaining = countDown.remainingSeconds
        if (remaining > 0) {
            countDown.onTick(remaining)
            countDown.remainingSeconds--
            countDown.handler.postDelayed(this, 1000L)
        } else {
            countDown.onFinish()
        }
    }
}
