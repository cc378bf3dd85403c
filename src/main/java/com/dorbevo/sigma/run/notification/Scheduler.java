/*
 * Delays runnables by milliseconds; SilentAudioController posts and removes its tasks here.
 */
package com.dorbevo.sigma.run.notification;

public interface Scheduler {
    void postDelayed(long delayMs, Runnable runnable);

    void remove(Runnable runnable);
}
