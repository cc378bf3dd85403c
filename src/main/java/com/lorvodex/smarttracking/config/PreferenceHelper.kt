package com.lorvodex.smarttracking.config

import android.content.Context
import com.lorvodex.utils.XYUtilsCenter

/**
 * Keeps the tracking log levels chosen on the debug screen (0 detailed, 1 normal, 2 reduced).
 */
object PreferenceHelper {
    private const val PREFS_NAME = "smart_tracking_config"
    private const val KEY_UBT_LOG_LEVEL = "ubt_log_level"
    private const val KEY_APM_LOG_LEVEL = "apm_log_level"

    private val prefs by lazy { XYUtilsCenter.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE) }

    @JvmStatic
    fun setUbtLogLevel(level: Int) {
        prefs.edit().putInt(KEY_UBT_LOG_LEVEL, level).apply()
    }

    @JvmStatic
    fun setApmLogLevel(level: Int) {
        prefs.edit().putInt(KEY_APM_LOG_LEVEL, level).apply()
    }

    /** Levels not saved yet read as 2 (reduced), the level the screen shows first. */
    @JvmStatic
    fun getUbtLogLevel(): Int = prefs.getInt(KEY_UBT_LOG_LEVEL, 2)

    @JvmStatic
    fun getApmLogLevel(): Int = prefs.getInt(KEY_APM_LOG_LEVEL, 2)
}
