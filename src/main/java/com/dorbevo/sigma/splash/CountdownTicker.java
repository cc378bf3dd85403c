/*
 * Drives a once-per-second countdown on the shared AccurateCountDown. Each run reports the
 * remaining seconds, decrements them and reposts itself on the handler, and it calls onFinish once
 * none remain.
 */
package com.dorbevo.sigma.splash;

/**
 * 倒计时 Runnable（每秒触发一次）
 */
public final class CountdownTicker implements Runnable {

    public final SplashDialogHelper.AccurateCountDown countDown;

    public CountdownTicker(SplashDialogHelper.AccurateCountDown countDown) {
        this.countDown = countDown;
    }

    @Override
    public final void run() {
        SplashDialogHelper.AccurateCountDown current = countDown;
        // A true running flag acts as the stop signal here; the swipe listener sets it and clears
        // the handler's queue.
        if (current.running) {
            return;
        }
        int remaining = current.remainingSeconds;
        // Starting from 3, onTick sees 3, 2 and 1 a second apart, and the next run calls onFinish.
        if (remaining > 0) {
            current.onTick.invoke(remaining);
            SplashDialogHelper.AccurateCountDown next = countDown;
            next.remainingSeconds--;
            next.handler.postDelayed(this, 1000L);
        } else {
            current.onFinish.invoke();
        }
    }
}
