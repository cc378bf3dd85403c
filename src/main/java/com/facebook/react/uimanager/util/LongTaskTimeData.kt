/*
 * Mutable record of one task's millisecond timestamps and durations; @Keep preserves it through
 * code shrinking.
 */
package com.facebook.react.uimanager.util

import androidx.annotation.Keep

@Keep
data class LongTaskTimeData(
    val startWallTime: Long = 0,
    var startTime: Long = 0,
    var wallDuration: Long = 0,
    var duration: Long = 0,
    val type: String = "commandRender",
)
