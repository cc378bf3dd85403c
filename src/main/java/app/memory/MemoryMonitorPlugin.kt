/*
 * Reacts to system trim-memory callbacks and to the app going to the background, using
 * MemoryConfig to pick the action. onTrimMemory records a water level in state, calls every
 * registered TriggerListener, then queues heap and VSS trimming on the serial TaskDispatcher.
 * onBackground reads that same water level to decide whether to notify listeners again and kill
 * the process. A kill therefore depends on an earlier trim callback having raised the level to
 * WATER_LEVEL_COMPLETE or above.
 */
package app.memory

import android.annotation.SuppressLint
import android.content.ComponentCallbacks2
import android.content.res.Configuration
import android.os.Build
import app.log.AppLog
import app.monitor.PluginBase
import app.monitor.ThreadType
import app.monitor.TriggerDispatcher
import app.monitor.TriggerListener
import threadpool.WaterLevel
import app.process.KillProcessRunnable
import app.queue.TaskDispatcher
import task4.TaskPriority
import app.task.ThreadNamingRunnable
import com.lorvodex.scalpel.memory.shrinker.GCSemiSpaceTrimmer
import com.lorvodex.scalpel.memory.shrinker.ShrinkerHolder
import com.lorvodex.utils.XYUtilsCenter

class MemoryMonitorPlugin(
  val config: MemoryConfig
) : PluginBase(), XYUtilsCenter.AppStatusListener, ComponentCallbacks2 {
  /**
   * Created on first access and given this plugin.
   */
  val state by lazy {
    MemoryMonitor(this)
  }

  override fun onTrimMemory(level: Int) {
    // Any other level, such as TRIM_MEMORY_UI_HIDDEN or TRIM_MEMORY_BACKGROUND, maps to NORMAL and
    // overwrites a higher level recorded earlier.
    state.waterLevel = when (level) {
      ComponentCallbacks2.TRIM_MEMORY_COMPLETE -> WaterLevel.WATER_LEVEL_COMPLETE
      ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL -> WaterLevel.WATER_LEVEL_CRITICAL
      ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW -> WaterLevel.WATER_LEVEL_WARNING
      else -> WaterLevel.WATER_LEVEL_NORMAL
    }
    pluginName()
    // Listeners are copied while holding TriggerDispatcher.lock and called after it is released,
    // so the lock is not held while listener code runs and the shared list can change without
    // disturbing the loop.
    val listeners = ArrayList<TriggerListener>()
    synchronized(TriggerDispatcher.lock) {
      listeners.addAll(TriggerDispatcher.listeners)
    }
    for (listener in listeners) {
      listener.onTrigger()
    }
    // Trimming is queued only after all listeners have returned.
    trimHeapIfNeeded()
  }

  override fun onConfigurationChanged(newConfig: Configuration) {}
  override fun onLowMemory() {}
  override fun onForeground() {}
  @SuppressLint("CheckResult")
  override fun onBackground() {
    killProcessIfCritical()
  }

  @SuppressLint("CheckResult")
  fun killProcessIfCritical() {
    // The app may be back in the foreground when this runs; in that case nothing is killed.
    if (XYUtilsCenter.isAppForeground()) {
      return
    }

    if (config.killProcessEnabled && state.waterLevel >= WaterLevel.WATER_LEVEL_COMPLETE) {
      AppLog.logDebug("Scalpel", "kill process when critical warning trigger on background ${state.waterLevel}")
      pluginName()
      val listeners = ArrayList<TriggerListener>()
      synchronized(TriggerDispatcher.lock) {
        listeners.addAll(TriggerDispatcher.listeners)
      }
      for (listener in listeners) {
        listener.onTrigger()
      }
      // Listeners are called synchronously before this thread starts, so they finish while the
      // process is still alive.
      Thread(KillProcessRunnable(6)).start()
    }
  }

  fun trimHeapIfNeeded() {
    TaskDispatcher.runSerialTask(object : ThreadNamingRunnable(
      "trim_vss",
      TaskPriority.NORMAL
    ) {
      override fun execute() {
        // Runs whenever the level is WARNING or higher, even on non-arm devices; System.gc is only
        // a request to the VM.
        if(config.forceGcEnabled && state.waterLevel >= WaterLevel.WATER_LEVEL_WARNING ) {
          System.gc()
        }

        // Guard: trim logic only applies to arm devices.
        if (RuntimeInfo.isArmDevice().not()) {
          return
        }

        // The divisor is 3 GiB in kB (3145728) unless the peak has already passed that, then 4 GiB
        // (4194304). Example: vmSize 2500000 kB with peak 3000000 gives 2500000 / 3145728 ≈ 0.79.
        val vssThreshold = if (RuntimeInfo.procStats.vmPeakKB > 3072 * 1024f) 4096 * 1024f
        else 3072 * 1024f
        val vssUsageRate = RuntimeInfo.procStats.vmSizeKB.toFloat() / vssThreshold
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && config.vssEnabled) {
          // shrink Vss region space
          ShrinkerHolder.shrinkThreshold = -1L / 1024f / 1024f
          AppLog.logDebug("Scalpel", "shrinkVss currentRegionSpaces=${ShrinkerHolder.shrinkThreshold}, -1")
          val regionSpace = ShrinkerHolder.shrinkThreshold
          val resultCode: Int
          // A region space below 0 or above 1024 gives code 2002, and from 0 up to just under 384
          // gives 2003. Any other value gives -1.
          if (regionSpace < 0f || regionSpace > 1024f) {
            resultCode = 2002
          } else {
            val vssLimit = 384f
            if (regionSpace < vssLimit) {
              resultCode = 2003
            } else {
              // Example: a space of 600 gives a target of 475, which is at least 384, so the
              // threshold becomes 475 if the usage rate is 0.76 or more. A space of 450 gives 325,
              // so the code only logs.
              val target = regionSpace - 125f
              if (target < vssLimit) {
                AppLog.logDebug("Scalpel", "vss has no space to resize, currentRegionSpace=${ShrinkerHolder.shrinkThreshold}")
              } else if (vssUsageRate >= 0.76f) {
                ShrinkerHolder.shrinkThreshold = target
                AppLog.logDebug("Scalpel", "shrinkRegionSpace result=false space=${ShrinkerHolder.shrinkThreshold}")
              }
              resultCode = -1
            }
          }

          AppLog.logDebug("Scalpel", "shrinkRegion result=$resultCode")
        } else {
          AppLog.logDebug("Scalpel", "GCSemiSpaceTrimmer compatible=${GCSemiSpaceTrimmer.isCompatible()} vmSize=${RuntimeInfo.procStats.vmSizeKB}")
          if (config.gcSemiSpaceEnabled && GCSemiSpaceTrimmer.isCompatible()) {
            AppLog.logDebug("Scalpel",
              if (GCSemiSpaceTrimmer.install()) "nativeInstall triggered successfully. vmSize=${RuntimeInfo.procStats.vmSizeKB}"
              else "Fail to trigger nativeInstall."
            )
          }
        }
      }

    })
  }
  override fun pluginName(): String {
    return ThreadType.Memory.name
  }
}
