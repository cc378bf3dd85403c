/*
 * Process-wide store for sampled memory data and device checks. Its regexes pull kB values from
 * meminfo lines, volatile fields publish the latest snapshots across threads, and the CPU ABI is
 * looked up once and then cached.
 */
package app.memory

import com.lorvodex.utils.XYUtilsCenter
import com.lorvodex.utils.core.StringUtils
import com.lorvodex.utils.core.VersionCodeProvider
import java.io.File

object RuntimeInfo {
  /**
   * Group 1 captures the digits; the spacing around them may vary.
   */
  val totalMemPattern = "MemTotal:\\s*(\\d+)\\s*kB".toRegex()

  val freeMemPattern = "MemFree:\\s*(\\d+)\\s*kB".toRegex()

  val availableMemPattern = "MemAvailable:\\s*(\\d+)\\s*kB".toRegex()

  @JvmField
  @Volatile
  var memoryState = JavaHeap()

  @JvmField
  @Volatile
  var sampleCount = 0

  @JvmField
  @Volatile
  var procMemInfo = ProcMemInfo()

  @JvmField
  @Volatile
  var procStats = ProcStatus()

  var abi = ""

  @JvmStatic
  fun isArmDevice(): Boolean {
    // An empty abi means it has not been looked up yet.
    if (StringUtils.isEmpty(abi)) {
      abi = VersionCodeProvider.getCpuAbi(XYUtilsCenter.getApplication())
    }
    // Only these two exact strings count as arm; values such as arm64-v8a or x86 return false.
    return abi == "armeabi-v7a" || abi == "arm"
  }

  @JvmStatic
  fun countOpenFds(): Int {
    val fdDir = File("/proc/self/fd")
    // If the directory cannot be listed, listFiles returns null and the count is 0.
    return fdDir.listFiles()?.size ?: 0
  }
}
