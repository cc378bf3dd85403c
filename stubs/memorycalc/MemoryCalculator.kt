// Stands in for the memory SDK's calculator (not served): its unit, the bytes in one kilobyte,
// which the memory report divides sizes by.
package memorycalc

class MemoryCalculator {
    companion object {
        const val unit: Long = 1024L
    }
}
