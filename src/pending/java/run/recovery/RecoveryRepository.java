package run.recovery;

import app.coroutine.SuspendContinuation;
import app.coroutine.internal.SuspendContinuationBase;
import run.recovery.store.RunAcceptedPoint;
import run.recovery.store.RunTerminalOwnerKey;

import java.util.List;

/**
 * Suspending lookups. The track sections are keyed by the terminal owner key.
 */
public interface RecoveryRepository {
    Object listTrackSections(RunTerminalOwnerKey runTerminalOwnerKey, SuspendContinuation<? super List<RunAcceptedPoint>> continuation);

    Object loadRunSnapshot(String id, SuspendContinuationBase continuation);
}
