/*
 * Submits a finish command with its acquisition spec to the application-wide recovery registry and
 * returns the commit outcome of that submission.
 */
package run.recovery

import com.dorbevo.sigma.run.recovery.runtime.RecoveryCommand
import com.dorbevo.sigma.run.recovery.runtime.CommitOutcome
import com.dorbevo.sigma.run.recovery.runtime.RunRuntimeRegistry
import com.dorbevo.sigma.run.recovery.runtime.AcquisitionSpec

internal class FinishOperationCoroutine {
    suspend operator fun invoke(spec: AcquisitionSpec, trigger: RecoveryCommand.Finish) : CommitOutcome {
        val r : RunRuntimeRegistry = ApplicationRunActiveRecovery.registry()
        return r.submitExpected(spec, trigger).result
    }
}
