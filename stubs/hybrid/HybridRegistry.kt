// Stands in for the hybrid (web bridge) SDK's handler registry (not served): the handlers by name.
package hybrid

import java.util.concurrent.ConcurrentHashMap

object HybridRegistry {
    @JvmField
    val handlers: MutableMap<String, HybridHandler> = ConcurrentHashMap()
}

/** A handler of the hybrid bridge, registered under a name. */
interface HybridHandler
