/*
 * Suspending recovery step that yields a RunCandidate, either by executing an acquisition spec or
 * by resolving without one.
 */
package com.dorbevo.sigma.run.notification;

import com.dorbevo.sigma.run.recovery.runtime.AcquisitionSpec;
import kotlin.coroutines.Continuation;

public interface RecoveryStep {
    Object execute(AcquisitionSpec spec, Continuation<? super RunCandidate> continuation);

    Object resolve(Continuation<? super RunCandidate> continuation);
}
