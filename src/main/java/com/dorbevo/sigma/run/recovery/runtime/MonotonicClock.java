/*
 * Supplies one long time reading per call through now().
 */
package com.dorbevo.sigma.run.recovery.runtime;

public interface MonotonicClock {
    long now();
}
