/*
 * Single-method interface that reports a count as an int.
 */
package com.dorbevo.sigma.run.recovery.runtime;

public interface RunCounter {
    int count();

}
