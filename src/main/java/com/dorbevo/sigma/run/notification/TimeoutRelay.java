package com.dorbevo.sigma.run.notification;

import app.config5.StringCallback;

/**
 * Reacts to a string callback, whose text it ignores, by making the owning keep-alive controller's
 * refresh task run as soon as its scheduler allows.
 */
public final class TimeoutRelay implements StringCallback {
    public final RunKeepAliveController owner;

    public TimeoutRelay(RunKeepAliveController runKeepAliveController) {
        this.owner = runKeepAliveController;
    }

    @Override
    public final void accept(String str) {
        RunKeepAliveController controller = this.owner;
        Scheduler scheduler = controller.getScheduler();
        Runnable refreshRunnable = controller.getRefreshTask();
        // Cancel the pending refresh and post it again without delay.
        scheduler.remove(refreshRunnable);
        controller.getScheduler().postDelayed(0L, refreshRunnable);
    }
}
