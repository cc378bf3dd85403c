/*
 * Stand-in for the Samsung Health Data SDK's activity check (com.samsung.android.sdk.health.data, not served by any
 * registry): a permission screen can only be started from a live activity.
 */
package com.samsung.android.sdk.health.data

import android.app.Activity

fun validateActivity(activity: Activity?) {
    requireNotNull(activity) { "activity is null" }
    require(!activity.isFinishing && !activity.isDestroyed) { "activity is finishing" }
}
