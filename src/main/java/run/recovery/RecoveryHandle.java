package run.recovery;

import com.dorbevo.sigma.run.recovery.runtime.AcquisitionSpec;
import com.dorbevo.sigma.run.recovery.runtime.CommitOutcome;
import com.dorbevo.sigma.run.recovery.runtime.RecoveryCommand;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.CoroutineScope;

/**
 * Bundles the scope that recovery work runs in with two functions: a command handler that yields a
 * CommitOutcome and a repair action that yields a CleanupResult.
 */
public final class RecoveryHandle {

    public final CoroutineScope scope;

    public final Function3<AcquisitionSpec, RecoveryCommand, Continuation<? super CommitOutcome>, Object> commandHandler;

    public final Function2<AcquisitionSpec, Continuation<? super CleanupResult>, Object> repairAction;

    public RecoveryHandle(CoroutineScope coroutineScope, FinishOperationCoroutine action3, FinishOperationRegistryCoroutine repairAction) {
        this.scope = coroutineScope;
        this.commandHandler = (spec, command, c) -> action3.invoke(spec, (RecoveryCommand.Finish) command, c);
        this.repairAction = repairAction::invoke;
    }
}
