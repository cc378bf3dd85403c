/*
 * Converts an Instant to a LocalDateTime, defaulting to the system zone's offset at that instant.
 */
package com.samsung.android.sdk.health.data.helper

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset

object DataUtilHelper {

    fun instantToLocal(time: Instant, zoneOffset: ZoneOffset = ZoneOffset.systemDefault().rules.getOffset(time)): LocalDateTime {
        return LocalDateTime.ofInstant(time, zoneOffset)
    }
}
