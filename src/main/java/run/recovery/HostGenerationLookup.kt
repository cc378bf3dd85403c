/*
 * Returns the registry's current generation under the registry's monitor, or null when none is
 * set.
 */
package run.recovery

import com.dorbevo.sigma.run.notification.CaptureLeaseRegistry

internal class HostGenerationLookup(
    private val registry: CaptureLeaseRegistry,
) : () -> Long? {
    override fun invoke(): Long? = synchronized(registry) { registry.currentGeneration?.generation }
}
