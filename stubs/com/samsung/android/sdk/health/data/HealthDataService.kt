/*
 * Stand-in for the Samsung Health Data SDK's entry point (com.samsung.android.sdk.health.data, not served by any
 * registry): hands out the data store for a context, as the callers ask for it.
 */
package com.samsung.android.sdk.health.data

import android.content.Context

object HealthDataService {
    @JvmStatic
    fun getStore(context: Context): HealthDataStore = HealthDataStore(context)
}
