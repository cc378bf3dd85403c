/*
 * Builds a new RunRuntimeRegistry each time it is invoked, so the caller can hold it as a
 * zero-argument function and call it later. The coroutine scope comes from the receiver. One event
 * hub, progress tracker and id generator are created per call and shared by the per-store factory
 * lambdas passed to the registry. Those lambdas let the registry build schedulers and coordinators
 * for whichever store it resolves.
 */
package run.recovery

import app.account3.IndexedSupplier
import app.adapter.TaggedCallbackAdapter
import app.di.providers.ServiceProvider
import app.recovery.ProgressTracker
import app.response.LazyValueProvider
import com.dorbevo.sigma.run.recovery.runtime.RunEventHub
import com.dorbevo.sigma.run.recovery.runtime.RunRuntimeRegistry
import com.dorbevo.sigma.run.recovery.runtime.SecureIdGenerator
import com.dorbevo.sigma.run.recovery.runtime.StoreRecoveryCoordinator
import run.recovery.store.DeliveryMode
import run.recovery.store.RoomRunRecoveryStore
import run.recovery.store.RunRecoveryStore
import run.recovery.upload.MovingRunGpsBatchTransport
import run.recovery.upload.RunCadenceUploadScheduler
import run.recovery.upload.RunGpsUploadScheduler
import run.recovery.upload.StepFrequencyRunCadenceBatchTransport
import run.recovery.upload.UploadServiceAdapter
import com.dorbevo.sigma.run.recovery.runtime.RunRuntimeCleanup

internal class RegistryFactory(
    private val receiver: ApplicationRunActiveRecovery,
) : () -> RunRuntimeRegistry {
    /**
     * Each call creates its own hub, tracker, generator and tagged adapter, so two registries from
     * one factory share none of them. The scope is whatever receiver.registryScope() returns at
     * call time.
     */
    override fun invoke(): RunRuntimeRegistry {
        val taggedAdapter = TaggedCallbackAdapter(4)
        val deliveryMode = DeliveryMode.LEGACY
        val eventHub = RunEventHub()
        // This one scope is captured by both upload scheduler lambdas and also handed to the
        // registry.
        val scope = receiver.registryScope()
        // Each engine's store gets its own GPS upload scheduler over the moving-run transport.
        val vendorAdapter = { store: RunRecoveryStore ->
            UploadServiceAdapter(RunGpsUploadScheduler(store as RoomRunRecoveryStore, MovingRunGpsBatchTransport(), scope))
        }
        // And its cadence upload scheduler over the step-frequency transport.
        val auditModel = { store: RunRecoveryStore ->
            RunCadenceUploadScheduler(store, StepFrequencyRunCadenceBatchTransport(), scope)
        }
        // The provider's value is cast here, so a value of another type fails before any registry
        // exists. The same tracker goes to the registry and, through its emit reference, to every
        // coordinator.
        val progressTracker = LazyValueProvider(14).invoke() as ProgressTracker
        val idGenerator = SecureIdGenerator()
        // Each engine's store gets its own coordinator, logging to the registry's tracker.
        val fragmentState = { store: RunRecoveryStore -> StoreRecoveryCoordinator(store, progressTracker::emit) }
        // Store and cleanup are passed as lambdas, so each provider lookup and its cast happen
        // only when the registry invokes them, not when this factory runs.
        return RunRuntimeRegistry(
            { ServiceProvider(24).invoke() as RunRecoveryStore },
            { IndexedSupplier(25).invoke() as RunRuntimeCleanup },
            fragmentState,
            idGenerator,
            scope,
            progressTracker,
            CaptureFailClosedBridge(eventHub),
            RegistryHooks(null),
            taggedAdapter,
            vendorAdapter,
            auditModel,
            deliveryMode,
        )
    }
}
