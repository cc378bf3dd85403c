/*
 * Mutable meminfo figures in kB, filled field by field by MemInfoLineParser.
 */
package app.memory

data class ProcMemInfo(
  var totalInKb: Int = 0,
  var freeInKb: Int = 0,
  var availableInKb: Int = 0,
  var rate: Float = 0f
)
