/*
 * Stand-in for the Samsung Health Data SDK (com.samsung.android.sdk.health.data, not served by any registry):
 * just the members the app calls. The Samsung Health service itself is a device app this host lacks.
 */
package com.samsung.android.sdk.health.data.request

/** Groups results by [multiplier] units of local dates. */
class LocalDateGroup private constructor(val unit: LocalDateGroupUnit, val multiplier: Int) {
    companion object {
        @JvmStatic
        fun of(unit: LocalDateGroupUnit, multiplier: Int): LocalDateGroup = LocalDateGroup(unit, multiplier)
    }
}
