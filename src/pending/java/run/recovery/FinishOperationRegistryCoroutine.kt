package run.recovery

import com.dorbevo.sigma.run.recovery.runtime.RuntimeTrack

@Suppress("unused")
class FinishOperationRegistryCoroutine {
    /**
     * Builds a fresh repairer per call and repairs the spec's own track id.
     */
    suspend operator fun invoke(spec: RuntimeTrack) : CleanupResult = RunFinishedCleanupRepairer(
        RunStoreFactory(),
        RecoveryStoreFactory(),
        StateStoreFactory()
    ).repair(spec, spec.trackId)
}
