/*
 * Runnable that WakeLockLeaseManager posts to its Scheduler to keep its wake lock going: each run
 * re-acquires the lock for the current lease length and re-posts the manager's renewal task,
 * reading and writing the manager's fields directly. Once the manager's held flag is false, a run
 * does nothing and the chain of posts ends.
 */
package com.dorbevo.sigma.run.notification;

import app.recovery.FailureReason;
import app.recovery.ResourceKind;
import kotlin.Unit;

public final class LeaseRenewalTask implements Runnable {
    public final WakeLockLeaseManager owner;

    // Re-acquires the wake lock for another lease and schedules the next renewal.
    @Override // java.lang.Runnable
    public final void run() {
        WakeLockLeaseManager manager = this.owner;
        RunLogger logger = manager.logger;
        if (manager.held) {
            try {
                WakeLockHandle wakeLockHandle = manager.wakeLock;
                if (wakeLockHandle == null) {
                    wakeLockHandle = manager.wakeLockFactory.create();
                    manager.wakeLock = wakeLockHandle;
                }
                wakeLockHandle.acquire(manager.leaseMs);
                logger.logInfo("event=wakelock_renew leaseMs=" + manager.leaseMs + " held=" + wakeLockHandle.isHeld());
                Scheduler scheduler = manager.scheduler;
                LeaseRenewalTask leaseRenewalTask = manager.renewTask;
                // Removes any queued copy of the task before re-posting it, so repeated renewals
                // do not stack up.
                scheduler.remove(leaseRenewalTask);
                scheduler.postDelayed(manager.deadline, leaseRenewalTask);
            } catch (Throwable th) {
                FailureReason reason = FailureReason.WAKE_LOCK_RENEW_FAILED;
                // Reporter failures are swallowed so the logging and release below still run;
                // releasing sets held to false, which stops further renewals.
                try {
                    manager.errorReporter.reportFailure(ResourceKind.WAKE_LOCK, reason, th);
                    Unit unit = Unit.INSTANCE;
                } catch (Throwable unused) {
                }
                logger.logError("event=wakelock_error operation=renew message=" + th.getMessage(), th);
                manager.onLeaseReleased("renew_failed");
            }
        }
    }

    public LeaseRenewalTask(WakeLockLeaseManager owner) {
        this.owner = owner;
    }
}
