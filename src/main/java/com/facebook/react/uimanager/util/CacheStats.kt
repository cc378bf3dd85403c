/*
 * Immutable snapshot of a cache's entry count, capacity limit and tracking-queue length.
 */
package com.facebook.react.uimanager.util

data class CacheStats(
    val size: Int,
    val maxSize: Int,
    val queueSize: Int
)
