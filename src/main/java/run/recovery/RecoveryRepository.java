/*
 * Two suspending lookups, each giving a list of RunAcceptedPoint through the continuation: one
 * keyed by a RunTerminalOwner and one by a string id.
 */
package run.recovery;

import kotlin.coroutines.Continuation;
import run.recovery.store.RunAcceptedPoint;
import run.recovery.store.RunTerminalOwner;

import java.util.List;

public interface RecoveryRepository {
    Object listTrackSections(RunTerminalOwner runTerminalOwner, Continuation<? super List<RunAcceptedPoint>> continuation);

    Object loadRunSnapshot(String id, Continuation<? super List<RunAcceptedPoint>> continuation);
}
