/*
 * Three wake-lock operations used by the lease manager and implemented by PowerWakeLockHandle.
 */
package com.dorbevo.sigma.run.notification;

public interface WakeLockHandle {
    void acquire(long timeoutMs);

    boolean isHeld();

    void release();
}
