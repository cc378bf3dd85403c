/*
 * Keeps a wake lock held through a series of timed leases. onLeaseChanged stores the lease length
 * and deadline and acquires the lock when it is not held, creating it through the factory on first
 * use. It then posts LeaseRenewalTask to the scheduler, and that task re-acquires the lock and
 * re-posts itself while held stays true. Any acquire, refresh or renew failure is reported, logged
 * and turned into onLeaseReleased, which clears held, cancels the renewal, releases the lock and
 * drops the handle.
 */
package com.dorbevo.sigma.run.notification;

import app.recovery.FailureReason;
import app.recovery.ResourceKind;
import kotlin.Unit;

public final class WakeLockLeaseManager implements WakeLockLease {
    public final ForegroundReporter errorReporter;
    public long leaseMs;
    public final RunLogger logger;
    public final Scheduler scheduler;
    public final WakeLockFactory wakeLockFactory;
    public WakeLockHandle wakeLock;
    public long deadline = 0;
    /**
     * True while a lease is active; LeaseRenewalTask checks it before every renewal.
     */
    public boolean held = false;
    /**
     * One shared task instance, so scheduler.remove can cancel whatever renewal is queued.
     */
    public final LeaseRenewalTask renewTask = new LeaseRenewalTask(this);
    /**
     * Set once onComponentStarted has been reported for the current lock, so onComponentStopped
     * fires only after a start, and each fires once.
     */
    public boolean releaseNotified = false;

    public WakeLockLeaseManager(AndroidRunWakeLockHandleFactory factory, Scheduler scheduler, RunLogger logger, RunNotificationService.ServiceForegroundReporter errorReporter) {
        this.wakeLockFactory = factory;
        this.scheduler = scheduler;
        this.logger = logger;
        this.errorReporter = errorReporter;
    }

    @Override
    public void onLeaseChanged(long leaseMs, long nextDeadline, boolean active) {
        if (!active) {
            onLeaseReleased("state_changed");
            return;
        }
        // Compared before the fields are overwritten. If leaseMs 60000 and deadline 50000 arrive
        // unchanged on a repeat call while the lock is held, nothing is re-acquired.
        boolean changed = this.leaseMs != leaseMs || this.deadline != nextDeadline;
        held = true;
        this.leaseMs = leaseMs;
        this.deadline = nextDeadline;
        WakeLockHandle lock = wakeLock;
        // This local shadows the field: it reflects whether the platform lock is held, not whether
        // a lease is active.
        boolean held = lock != null && lock.isHeld();

        // Not held yet: create and acquire the lock, then schedule the renewal.
        if (!held) {
            try {
                lock = wakeLock;
                if (lock == null) {
                    lock = wakeLockFactory.create();
                    wakeLock = lock;
                }
                lock.acquire(leaseMs);
                // Start is reported only when acquire actually left the lock held.
                if (lock.isHeld() && !releaseNotified) {
                    releaseNotified = true;
                    try {
                        errorReporter.onComponentStarted(ResourceKind.WAKE_LOCK);
                        Unit unit = Unit.INSTANCE;
                    } catch (Throwable ignored) {
                    }
                }
                logger.logInfo("event=wakelock_acquire leaseMs=" + this.leaseMs + " held=" + lock.isHeld());
                // Removing before posting keeps an earlier queued renewal from running alongside
                // the new one.
                scheduler.remove(renewTask);
                scheduler.postDelayed(this.deadline, renewTask);
            } catch (Throwable failure) {
                FailureReason reason = FailureReason.WAKE_LOCK_ACQUIRE_FAILED;
                try {
                    errorReporter.reportFailure(ResourceKind.WAKE_LOCK, reason, failure);
                    Unit unit = Unit.INSTANCE;
                } catch (Throwable ignored) {
                }
                logger.logError("event=wakelock_error operation=acquire message=" + failure.getMessage(), failure);
                // Releasing resets held and the cached handle, so the next onLeaseChanged starts
                // from a fresh lock.
                onLeaseReleased("acquire_failed");
            }
            return;
        }

        // Already held: refresh only when the lease parameters changed.
        if (changed) {
            Throwable failure;
            try {
                lock.acquire(leaseMs);
                logger.logInfo("event=wakelock_refresh leaseMs=" + leaseMs + " held=" + lock.isHeld());
                scheduler.remove(renewTask);
                scheduler.postDelayed(deadline, renewTask);
            } catch (Throwable caught) {
                failure = caught;
                FailureReason reason = FailureReason.WAKE_LOCK_REFRESH_FAILED;
                try {
                    errorReporter.reportFailure(ResourceKind.WAKE_LOCK, reason, failure);
                    Unit unit = Unit.INSTANCE;
                } catch (Throwable ignored) {
                }
                logger.logError("event=wakelock_error operation=refresh message=" + failure.getMessage(), failure);
                onLeaseReleased("refresh_failed");
            }
        }
    }

    @Override
    public void onLeaseReleased(String reason) {
        // Clearing held first means a renewal that still runs finds it false and stops.
        this.held = false;
        this.scheduler.remove(this.renewTask);
        try {
            WakeLockHandle wakeLock = this.wakeLock;
            if (wakeLock != null) {
                // Only a held lock is released, since releasing an unheld PowerManager.WakeLock
                // can throw.
                if (!wakeLock.isHeld()) {
                    wakeLock = null;
                }
                if (wakeLock != null) {
                    wakeLock.release();
                }
            }
            if (this.releaseNotified) {
                this.releaseNotified = false;
                try {
                    this.errorReporter.onComponentStopped(ResourceKind.WAKE_LOCK);
                    Unit unit = Unit.INSTANCE;
                } catch (Throwable th) {
                }
            }
            this.releaseNotified = false;
            this.wakeLock = null;
        } catch (Throwable release) {
            // Even when release fails, the handle and start flag are cleared; the nested catch
            // also clears them before rethrowing if reporting or logging itself throws.
            try {
                FailureReason blockReason = FailureReason.WAKE_LOCK_RELEASE_FAILED;
                try {
                    this.errorReporter.reportFailure(ResourceKind.WAKE_LOCK, blockReason, release);
                    Unit unit = Unit.INSTANCE;
                } catch (Throwable th) {
                }
                this.logger.logWarning("release failed reason=" + reason + " message=" + release.getMessage());
                this.releaseNotified = false;
                this.wakeLock = null;
            } catch (Throwable th3) {
                this.releaseNotified = false;
                this.wakeLock = null;
                throw th3;
            }
        }
    }
}
