package app.memory

/**
 * The Java heap as Runtime reports it, in bytes, and the used share of the maximum. Fields stay 0
 * until MemoryMonitor fills them and are mutated in place.
 */
data class JavaHeap(
  @JvmField var maxMemory: Long = 0L,
  @JvmField var totalMemory: Long = 0L,
  @JvmField var freeMemory: Long = 0L,
  @JvmField var usedMemory: Long = 0L,
  @JvmField var usedRatio: Float = 0f
)
