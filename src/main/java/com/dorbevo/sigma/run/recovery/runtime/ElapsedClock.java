/*
 * Supplies a current time reading and decides admission for each cadence sample.
 */
package com.dorbevo.sigma.run.recovery.runtime;

import run.recovery.store.AdmissionResult;
import run.recovery.store.RunCadenceSample;

public interface ElapsedClock {
    long currentTime();

    AdmissionResult admit(RunCadenceSample stepCount);
}
