/*
 * Uses the platform API on Android P and later, and procfs on older versions.
 */
package com.lorvodex.utils.core

import android.app.Application
import android.os.Build
import java.io.File

/**
 * Name of the process this code runs in.
 */
object ProcessUtils {

    @JvmStatic
    fun currentProcessName(): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName() ?: ""
        }
        return try {
            // cmdline ends with NUL bytes, which trimEnd strips; any read error gives "".
            File("/proc/self/cmdline").readText().trimEnd('\u0000').trim()
        } catch (e: Exception) {
            ""
        }
    }

    @JvmStatic
    fun getProcessName(): String = currentProcessName()
}
