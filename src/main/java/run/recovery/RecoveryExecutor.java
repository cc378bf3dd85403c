package run.recovery;

import kotlin.coroutines.Continuation;
import com.dorbevo.sigma.run.recovery.runtime.AcquisitionSpec;
import run.recovery.store.RunRecoverySession;

/**
 * Suspending recovery that produces a RunRecoverySession for the given acquisition spec.
 */
public interface RecoveryExecutor {
    Object recover(AcquisitionSpec acquisitionSpec, Continuation<? super RunRecoverySession> continuation);
}
