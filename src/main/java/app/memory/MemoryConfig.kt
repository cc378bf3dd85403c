/*
 * Holds the memory monitor's thresholds, loop timing and feature switches, read by Gson through
 * snake_case @SerializedName keys. Every constructor parameter has a default, so Kotlin emits a
 * no-arg constructor and fields missing from the JSON keep the defaults shown here.
 */
package app.memory

import android.os.Build
import com.google.gson.annotations.SerializedName

data class MemoryConfig(
  @SerializedName("java_heap")
  val javaHeapRateThreshold: JavaHeapThreshold = JavaHeapThreshold(),
  @SerializedName("device_used")
  val deviceUsedThreshold: DeviceUsedThreshold = DeviceUsedThreshold(),
  @SerializedName("vm_size")
  val vmSizeThreshold: VmSizeThreshold = VmSizeThreshold(),
  @SerializedName("total_pss_lower")
  val lowerEndTotalPssThreshold: TotalPssThreshold = TotalPssThreshold(),
  @SerializedName("total_pss_default")
  val defaultTotalPssThreshold: TotalPssThreshold = TotalPssThreshold(),
  @SerializedName("fd_default")
  val defaultFdThreshold: FDThreshold = FDThreshold(),
  @SerializedName("thread_default")
  val defaultThreadThreshold: ThreadThreshold = ThreadThreshold(),
  @SerializedName("huge_mem_inc_default")
  val hugeMemIncThreshold: HugeMemIncreaseThreshold = HugeMemIncreaseThreshold(),
  @SerializedName("huge_thread_inc_default")
  val hugeThreadIncThreshold: HugeThreadIncreaseThreshold = HugeThreadIncreaseThreshold(),
  @SerializedName("loop_interval")
  val loopIntervalMs: Long = 30000L,
  @SerializedName("use_duration_hh")
  val useDurationHH: Long = 4L,
  val vssEnabled: Boolean = true,
  val gcSemiSpaceEnabled: Boolean = true,
  val trimEnabled: Boolean = true,
  var killProcessEnabled: Boolean = true,
  val forceGcEnabled: Boolean = true,
  @JvmField val fenceFdRecycleEnabled: Boolean = false,
  val legacyVssMode: Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.O
) {
  /**
   * Replaces the generated data-class toString and prints only the five heap, device, VM-size and
   * PSS thresholds plus loopIntervalMs. The fd, thread and growth thresholds and all boolean
   * switches are left out.
   */
  override fun toString(): String {
    return "MemoryConfig(javaHeapRateThreshold=$javaHeapRateThreshold, deviceUsedThreshold=$deviceUsedThreshold, " +
        "vmSizeThreshold=$vmSizeThreshold, lowerEndTotalPssThreshold=$lowerEndTotalPssThreshold, " +
        "defaultTotalPssThreshold=$defaultTotalPssThreshold, loopIntervalMs=$loopIntervalMs)"
  }
}
