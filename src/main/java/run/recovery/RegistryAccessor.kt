package run.recovery

import com.dorbevo.sigma.run.recovery.runtime.RunRuntimeRegistry

/**
 * Bound reference to the runtime registry of [ApplicationRunActiveRecovery].
 */
internal val registryReference: () -> RunRuntimeRegistry = ApplicationRunActiveRecovery::registry
