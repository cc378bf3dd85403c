package run.recovery

import com.dorbevo.sigma.run.recovery.runtime.AcquisitionSpec

@Suppress("unused")
class FinishOperationRegistryCoroutine {
    /**
     * Builds a fresh repairer per call and repairs under the spec's own account.
     */
    suspend operator fun invoke(spec: AcquisitionSpec) : CleanupResult = RunFinishedCleanupRepairer(
        RunStoreFactory(),
        RecoveryStoreFactory(),
        StateStoreFactory()
    ).repair(spec, spec.accountIdentity)
}
