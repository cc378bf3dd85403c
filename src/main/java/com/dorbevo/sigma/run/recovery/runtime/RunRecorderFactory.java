/*
 * Builds a CadenceSequenceAdapter for a recovery session from a start elapsed time and a
 * LambdaDispatcher.
 */
package com.dorbevo.sigma.run.recovery.runtime;

import app.lambdas.LambdaDispatcher;
import run.recovery.store.RunRecoverySession;

public interface RunRecorderFactory {
    CadenceSequenceAdapter create(RunRecoverySession localRun, long startAtElapsed, LambdaDispatcher rawMeters);
}
