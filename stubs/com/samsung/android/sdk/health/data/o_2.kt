/*
 * Stand-in for the Samsung Health Data SDK (com.samsung.android.sdk.health.data, not served by any registry):
 * the SDK's internal data-type entry (minified o) that d2_2.a finds.
 */
package com.samsung.android.sdk.health.data

/** A registered data-type entry; [read] gives its store code. */
interface o_2 {
    fun read(): Int
}
