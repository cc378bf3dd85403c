/*
 * Tears down the run notification service after a logout, unless it is already destroyed. It
 * destroys the command registry, cancels the service coroutine scope, shuts down with reason
 * new_host_logout, dismisses the notification and stops the service.
 */
package com.dorbevo.sigma.run.notification;

public final class ServiceLogoutTask implements Runnable {
    public final RunNotificationService this$0;

    public ServiceLogoutTask(RunNotificationService arg1) {
        this.this$0 = arg1;
    }

    @Override // java.lang.Runnable
    public final void run() {
        RunNotificationService service = this.this$0;
        if (!service.destroyed) {
            service.commandRegistry.destroy();
            kotlinx.coroutines.CoroutineScopeKt.cancel(service.scope, null);
            service.shutdownWithReason("new_host_logout");
            service.dismissNotification(false);
            service.stopSelf();
        }
    }
}
