package run.recovery

import com.dorbevo.sigma.run.recovery.runtime.AcquisitionSpec
import com.dorbevo.sigma.run.recovery.runtime.CommitOutcome
import com.dorbevo.sigma.run.recovery.runtime.RecoveryCommand

/**
 * The application's finish of a run, as StartFinishOperation drives it: [block] submits the finish
 * to the shared runtime registry, [repairAction] repairs the finished run's cleanup under the
 * reservation's account.
 */
class RunApplicationFinishOperation internal constructor(
    internal val block: suspend (AcquisitionSpec, RecoveryCommand.Finish) -> CommitOutcome = FinishOperationCoroutine()::invoke,
    internal val repairAction: suspend (AcquisitionSpec) -> CleanupResult = FinishOperationRegistryCoroutine()::invoke,
)
