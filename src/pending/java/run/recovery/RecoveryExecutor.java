package run.recovery;

import app.coroutine.SuspendContinuation;
import com.dorbevo.sigma.run.recovery.runtime.AcquisitionSpec;
import run.recovery.store.RecoverySession;

/**
 * Suspending recovery that produces a RecoverySession for the given acquisition spec.
 */
public interface RecoveryExecutor {
    Object recover(AcquisitionSpec acquisitionSpec, SuspendContinuation<? super RecoverySession> continuation);
}
