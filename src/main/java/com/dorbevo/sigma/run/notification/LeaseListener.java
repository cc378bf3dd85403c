/*
 * Callback pair for lease updates and release, with the same method shape as WakeLockLease.
 */
package com.dorbevo.sigma.run.notification;

public interface LeaseListener {
    void onLeaseChanged(long j, long j2, boolean z);

    void onLeaseReleased(String str);
}
