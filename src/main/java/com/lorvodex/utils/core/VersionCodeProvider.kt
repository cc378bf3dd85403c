package com.lorvodex.utils.core

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import com.lorvodex.utils.XYUtilsCenter

/**
 * The app's version name and code from its package info, with the cached user agent and screen
 * resolution the network layer builds once.
 */
object VersionCodeProvider {
    @JvmField
    var userAgent: String? = null

    /** "width*height" of the screen, cached after the first read. */
    @JvmField
    var resolution: String? = null

    private fun packageInfo(context: Context?) = try {
        val ctx = context ?: XYUtilsCenter.getApplication()
        ctx.packageManager.getPackageInfo(ctx.packageName, 0)
    } catch (e: Exception) {
        null
    }

    @JvmStatic
    @JvmOverloads
    fun getVersionName(context: Context? = null): String = packageInfo(context)?.versionName ?: ""

    @Suppress("DEPRECATION")
    @JvmStatic
    @JvmOverloads
    fun getVersionCode(context: Context? = null): Int = packageInfo(context)?.versionCode ?: 0

    @JvmStatic
    @JvmOverloads
    fun versionName(context: Context? = null): String = getVersionName(context)

    @JvmStatic
    fun versionCode(context: Context?): Int = getVersionCode(context)

    @JvmStatic
    fun getAppVersionName(): String = getVersionName(null)

    @JvmStatic
    fun getAppVersionCode(): Int = getVersionCode(null)

    @JvmStatic
    fun getAppVersion(context: Context?): String = getVersionName(context)

    @JvmStatic
    fun isDebug(): Boolean = (XYUtilsCenter.getApplication().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    /** True for null or a string of only whitespace. */
    @JvmStatic
    fun isSpace(s: String?): Boolean = s == null || s.isBlank()

    @JvmStatic
    fun getCpuAbi(context: Context?): String = Build.SUPPORTED_ABIS.firstOrNull() ?: ""

    /** Drops the app-status listener that owner registered with XYUtilsCenter's activity tracker. */
    @JvmStatic
    fun unregister(owner: Any) {
        XYUtilsCenter.activityTracker.statusListeners.remove(owner)
    }
}
