package run.recovery

import com.dorbevo.sigma.run.recovery.runtime.RecoveryCommand
import com.dorbevo.sigma.run.recovery.runtime.ResultRecord
import com.dorbevo.sigma.run.recovery.runtime.RunRuntimeRegistry
import com.dorbevo.sigma.run.recovery.runtime.RuntimeTrack

class FinishOperationCoroutine {
    /**
     * Submits the finish to the shared registry and returns only the result record.
     */
    suspend operator fun invoke(spec: RuntimeTrack, trigger: RecoveryCommand.Finish) : ResultRecord {
        val r : RunRuntimeRegistry = ApplicationRunActiveRecovery.registry()
        return r.submitExpected(spec, trigger).result
    }
}
