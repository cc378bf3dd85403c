// Stands in for the memory SDK's monitor (not served): its memory calculator, made on first use.
package memory

import memorycalc.MemoryCalculator

object MemoryMonitor {
    @JvmField
    val calculator: Lazy<MemoryCalculator> = lazy { MemoryCalculator() }
}
