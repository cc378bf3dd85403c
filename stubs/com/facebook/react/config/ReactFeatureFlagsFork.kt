// Stands in for the static feature flags that the patched React Native fork adds to
// com.facebook.react.config.ReactFeatureFlags and that the served react-android lacks (not served).
// Each flag keeps the value the app sets; a flag that is never set reads as off: no long-task
// records, no image prefetch (0 is neither the count nor the time mode), no perf debugging.
package com.facebook.react.config

object ReactFeatureFlagsFork {
    // Long-task records of the UI queue: the switch, the number of open tasks kept (FIFOCache's
    // own default) and the wall time in ms above which a task counts as long.
    @JvmField var enableLongTaskRecord: Boolean = false
    @JvmField var longTaskSpaceLimit: Int = 1000
    @JvmField var longTaskPeriod: Long = 50L

    // FMPImagePrefetch.ABMode: 1 counts prefetches, 2 limits them by time, anything else is off.
    @JvmField var enablePrefetchImage: Long = 0L
    @JvmField var addFmpSystrace: Boolean = false
    @JvmField var enableRnPerfDebug: Boolean = false
    @JvmField var nsrRenderTotalSwitch: Boolean = false

    @JvmField var fixRNWindowHeightWidthReverse: Boolean = false
    @JvmField var enableModuleDetect: Boolean = false

    @JvmField var enableRootViewLeakFix: Boolean = false
    @JvmField var enableRootViewLeakBottomFix: Boolean = false
    @JvmField var enableLcpPerformanceOptimize: Boolean = false
    @JvmField var disableLimitMaxBitmapSize: Boolean = false
    @JvmField var fixSingleEngineMemoryLeak: Boolean = false
    @JvmField var statusBarReleaseListener: Boolean = false
}
