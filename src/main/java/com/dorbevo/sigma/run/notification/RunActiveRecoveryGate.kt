/*
 * Reports whether active run recovery is on: the remote config flag and the calorie-change check
 * must both be true, and any exception counts as off.
 */
package com.dorbevo.sigma.run.notification

import app.config4.ConfigSyncManager
import app.config5.ConfigHolder
import com.google.gson.reflect.TypeToken

internal object RunActiveRecoveryGate {
    @JvmStatic
    fun isRecoveryEnabled(): Boolean = runCatching {
        val flag: Boolean = ConfigHolder.instance.getValue(
            defaultValue = false,
            key = "aos_run_active_recovery_enabled_v2",
            type = object : TypeToken<Boolean>() {}.type,
        )
        flag && ConfigSyncManager.isCalorieChangeEnabled()
    }.getOrDefault(false)
}
