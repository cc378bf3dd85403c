/*
 * Function object that yields the application-wide recovery registry on each invocation.
 */
package run.recovery

import com.dorbevo.sigma.run.recovery.runtime.RunRuntimeRegistry

internal class RecoveryStoreFactory : () -> RunRuntimeRegistry {
    override fun invoke(): RunRuntimeRegistry {
        return ApplicationRunActiveRecovery.registry()
    }
}
