/*
 * Lease callbacks implemented by WakeLockLeaseManager, which reads the update as lease length,
 * deadline and an active flag, and the release as a reason string.
 */
package com.dorbevo.sigma.run.notification;

public interface WakeLockLease {

    void onLeaseChanged(long j, long j2, boolean z);

    void onLeaseReleased(String str);
}
