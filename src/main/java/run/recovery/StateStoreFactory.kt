/*
 * Function object returning the run-track client provider's current registry, which may be null.
 */
package run.recovery

import com.dorbevo.sigma.run.recovery.runtime.RunRuntimeRegistry
import com.dorbevo.sigma.run.recovery.runtime.RunTrackClientProvider

internal class StateStoreFactory : () -> RunRuntimeRegistry? {
    override fun invoke(): RunRuntimeRegistry? {
        return RunTrackClientProvider.INSTANCE.client
    }
}
