/*
 * Adapts an Android Handler to the Scheduler interface, swapping the argument order for
 * postDelayed and cancelling every pending post of a runnable on remove.
 */
package com.dorbevo.sigma.run.notification;

import android.os.Handler;

public final class HandlerScheduler implements Scheduler {
    public final Handler handler;

    public HandlerScheduler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void postDelayed(long delayMillis, Runnable runnable) {
        this.handler.postDelayed(runnable, delayMillis);
    }

    @Override
    public final void remove(Runnable runnable) {
        this.handler.removeCallbacks(runnable);
    }
}
