/*
 * Parses one meminfo-style text line and stores its kB number into the shared
 * RuntimeInfo.procMemInfo when the line holds MemTotal, MemFree or MemAvailable.
 */
package app.memory

import com.lorvodex.v8runtime.utils.MiscUtils

object MemInfoLineParser : (String) -> Unit {
  override fun invoke(input: String) {
    // Checks run in order and stop at the first key found, so each line fills at most one field;
    // other lines change nothing.
    when {
      input.contains("MemTotal") ->
        RuntimeInfo.procMemInfo.totalInKb = MiscUtils.parseIntParam(RuntimeInfo.totalMemPattern, input)
      input.contains("MemFree") ->
        RuntimeInfo.procMemInfo.freeInKb = MiscUtils.parseIntParam(RuntimeInfo.freeMemPattern, input)
      input.contains("MemAvailable") ->
        RuntimeInfo.procMemInfo.availableInKb = MiscUtils.parseIntParam(RuntimeInfo.availableMemPattern, input)
    }
  }
}
