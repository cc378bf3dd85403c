package com.lorvodex.utils.core

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import com.lorvodex.utils.XYUtilsCenter
import java.util.UUID

/**
 * The device's id for the app's backend: a random UUID made on first use and kept in the app's
 * preferences, so it stays the same until the app's data is cleared.
 */
object DeviceUtils {
    private const val PREFS = "device_utils"
    private const val KEY_DEVICE_ID = "device_id"

    @Volatile
    private var cachedId: String? = null

    @JvmStatic
    fun getDeviceId(): String {
        cachedId?.let { return it }
        synchronized(this) {
            cachedId?.let { return it }
            val prefs = XYUtilsCenter.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            val id = prefs.getString(KEY_DEVICE_ID, null) ?: UUID.randomUUID().toString().also {
                prefs.edit().putString(KEY_DEVICE_ID, it).apply()
            }
            cachedId = id
            return id
        }
    }

    @JvmStatic
    fun deviceId(): String = getDeviceId()

    /** Display cutouts exist from Android 9 (API 28) on. */
    @JvmStatic
    fun isCutoutSupported(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P

    /** A pad: the screen's size class is large or xlarge. */
    @JvmStatic
    fun isPad(context: Context): Boolean =
        (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
            Configuration.SCREENLAYOUT_SIZE_LARGE
}
