package run.recovery;

import app.coroutine.SuspendContinuation;
import com.dorbevo.sigma.run.recovery.runtime.AcquisitionSpec;
import run.recovery.store.RunRecoverySession;

/**
 * Suspending recovery that produces a RunRecoverySession for the given acquisition spec.
 */
public interface RecoveryExecutor {
    Object recover(AcquisitionSpec acquisitionSpec, SuspendContinuation<? super RunRecoverySession> continuation);
}
