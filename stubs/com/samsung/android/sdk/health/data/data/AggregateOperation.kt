/*
 * Stand-in for the Samsung Health Data SDK (com.samsung.android.sdk.health.data, not served by any registry):
 * just the members the app calls. The Samsung Health service itself is a device app this host lacks.
 */
package com.samsung.android.sdk.health.data.data

import com.samsung.android.sdk.health.data.request.AggregateRequest

/** An aggregate (such as a daily maximum) of one data type; each requestBuilder read gives a fresh builder. */
class AggregateOperation<T, S : AggregateRequest.Builder<T>>(val name: String, private val newBuilder: (String) -> S) {
    val requestBuilder: S
        get() = newBuilder(name)
}
