/*
 * Measures how long numbered tasks take from start to end, counting those whose wall time exceeds
 * a configured period and tracking the largest such time. A task must first be opened by
 * recordTaskWallStart, which stores its start time in a bounded FIFO cache. recordTaskSelfStart
 * and recordTaskEnd act only on ids still in that cache, and recordTaskEnd drops the entry. Every
 * method except getLongTaskInfo does nothing while the recording feature flag is off.
 */
package com.facebook.react.uimanager.util

import com.facebook.react.config.ReactFeatureFlagsFork

class LongTaskTimeRecorder {
  private val longTaskTimeCostMap =
      FIFOCache<Int, LongTaskTimeData>(ReactFeatureFlagsFork.longTaskSpaceLimit)
  private var latencyCnt = 0
  private var maxWallDuration: Long = 0

  fun clear() {
    if (!ReactFeatureFlagsFork.enableLongTaskRecord) {
      return
    }
    longTaskTimeCostMap.clear()
    maxWallDuration = 0
    latencyCnt = 0
  }

  fun getLongTaskInfo(): HashMap<String, Any> {
    return hashMapOf(
        Pair(LONG_TASK_INFO_MAX_WALL_DURATION, maxWallDuration),
        Pair(LONG_TASK_INFO_LATENCY_CNT, latencyCnt),
    )
  }

  fun getLongTaskTimeCost(): List<LongTaskTimeData> {
    if (!ReactFeatureFlagsFork.enableLongTaskRecord) {
      return ArrayList()
    }
    return ArrayList(longTaskTimeCostMap.values())
  }

  fun recordTaskEnd(id: Int) {
    if (!ReactFeatureFlagsFork.enableLongTaskRecord) {
      return
    }
    longTaskTimeCostMap.get(id)?.let {
      val wallDuration = System.currentTimeMillis() - it.startWallTime
      // E.g. start 1000, end 1250, period 200: 250 is counted and becomes the max if it exceeds
      // the previous one.
      if (wallDuration > ReactFeatureFlagsFork.longTaskPeriod) {
        ++latencyCnt
        if (wallDuration > maxWallDuration) {
          maxWallDuration = wallDuration
        }
      }
      longTaskTimeCostMap.remove(id)
    }
  }

  fun recordTaskSelfStart(id: Int) {
    if (!ReactFeatureFlagsFork.enableLongTaskRecord) {
      return
    }
    val longTaskTime = longTaskTimeCostMap.get(id) ?: return
    if (longTaskTime.startWallTime == 0L) {
      return
    }
    longTaskTime.startTime = System.currentTimeMillis()
  }

  fun recordTaskWallStart(id: Int) {
    if (!ReactFeatureFlagsFork.enableLongTaskRecord) {
      return
    }
    val longTaskTime = LongTaskTimeData(System.currentTimeMillis(), 0, 0, 0)
    longTaskTimeCostMap.put(id, longTaskTime)
  }

  companion object {
    const val LONG_TASK_INFO_MAX_WALL_DURATION = "maxWallDuration"
    const val LONG_TASK_INFO_LATENCY_CNT = "latencyCnt"
  }
}
