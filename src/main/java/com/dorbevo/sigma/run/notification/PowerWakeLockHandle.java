/*
 * Implements WakeLockHandle by delegating each call straight to an Android PowerManager.WakeLock.
 * acquire(timeoutMs) lets the platform release the lock on its own after the timeout, and
 * releasing a lock that is not held can throw, which is why WakeLockLeaseManager checks isHeld
 * before release.
 */
package com.dorbevo.sigma.run.notification;

import android.os.PowerManager;

public final class PowerWakeLockHandle implements WakeLockHandle {
    public final PowerManager.WakeLock wakeLock;

    public PowerWakeLockHandle(PowerManager.WakeLock wakeLock) {
        this.wakeLock = wakeLock;
    }

    @Override // com.dorbevo.sigma.run.notification.WakeLockHandle
    public final boolean isHeld() {
        return this.wakeLock.isHeld();
    }

    @Override // com.dorbevo.sigma.run.notification.WakeLockHandle
    public final void acquire(long timeoutMs) {
        this.wakeLock.acquire(timeoutMs);
    }

    @Override // com.dorbevo.sigma.run.notification.WakeLockHandle
    public final void release() {
        this.wakeLock.release();
    }
}
