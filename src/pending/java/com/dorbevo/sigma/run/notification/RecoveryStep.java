package com.dorbevo.sigma.run.notification;

import com.dorbevo.sigma.run.recovery.runtime.AcquisitionSpec;

/**
 * Both methods take a continuation and return Object, so either can return a suspension marker
 * instead of a result.
 */
public interface RecoveryStep {
    Object execute(AcquisitionSpec spec, RecoveryContinuation continuation);

    Object resolve(ResolveContinuation continuation);
}
