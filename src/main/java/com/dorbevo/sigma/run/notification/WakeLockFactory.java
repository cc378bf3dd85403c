/*
 * Creates the PowerWakeLockHandle that WakeLockLeaseManager and LeaseRenewalTask use when none is
 * cached.
 */
package com.dorbevo.sigma.run.notification;

public interface WakeLockFactory {
    PowerWakeLockHandle create();
}
