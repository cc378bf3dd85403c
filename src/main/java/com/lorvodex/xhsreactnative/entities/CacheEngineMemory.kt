package com.lorvodex.xhsreactnative.entities

/**
 * Memory limits for keeping warmed-up RN engines: when [enable] is set, warm-up needs at least
 * [shouldFreeVmSizeGB] of free vm headroom and [shouldFreeDeviceMemoryMB] MB of free device memory.
 */
data class CacheEngineMemory(
    val enable: Boolean = false,
    val shouldFreeVmSizeGB: Int = 0,
    val shouldFreeDeviceMemoryMB: Int = 0
)
