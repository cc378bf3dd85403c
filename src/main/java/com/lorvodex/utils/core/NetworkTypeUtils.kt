/*
 * Reads connectivity through the deprecated NetworkInfo API and uses XYUtilsCenter's application
 * whenever no context is passed. getNetworkType first checks that the active network is connected
 * and what transport it uses. Only for a mobile transport does it ask TelephonyManager for the
 * radio technology and group it into a generation. A SecurityException from either lookup yields
 * null or 0 instead of propagating.
 */
package com.lorvodex.utils.core

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.telephony.TelephonyManager
import com.lorvodex.utils.XYUtilsCenter

/**
 * The current network: whether one is connected, its type ("WIFI", "2G" ... "5G", "NONE") and the
 * mobile carrier's name.
 */
object NetworkTypeUtils {
    /**
     * Every lookup goes through here, so callers may pass a null context.
     */
    private fun app(context: Context? = null): Context = context ?: XYUtilsCenter.getApplication()

    @Suppress("DEPRECATION")
    @JvmStatic
    @JvmOverloads
    fun getActiveNetworkInfo(context: Context? = null): NetworkInfo? = try {
        (app(context).getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo
    } catch (e: SecurityException) {
        // Null makes isConnected, isNetworkAvailable and getNetworkType report no network instead
        // of throwing.
        null
    }

    @Suppress("DEPRECATION")
    @JvmStatic
    fun isConnected(): Boolean = getActiveNetworkInfo()?.isConnected == true

    @Suppress("DEPRECATION")
    @JvmStatic
    fun isNetworkAvailable(): Boolean = getActiveNetworkInfo()?.isAvailable == true

    /** TelephonyManager's NETWORK_TYPE_* of the mobile network, 0 (unknown) when it can't be read. */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun getMobileNetworkType(context: Context?): Int = try {
        (app(context).getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkType ?: 0
    } catch (e: SecurityException) {
        // 0 is NETWORK_TYPE_UNKNOWN, which getNetworkType's else branch turns into "UNKNOWN".
        0
    }

    @Suppress("DEPRECATION")
    @JvmStatic
    @JvmOverloads
    fun getNetworkType(context: Context? = null): String {
        val info = getActiveNetworkInfo(context)
        // A disconnected network returns "NONE" before its transport is examined.
        if (info == null || !info.isConnected) return "NONE"
        if (info.type == ConnectivityManager.TYPE_WIFI) return "WIFI"
        // Any other transport, such as Ethernet, gives "UNKNOWN" without a telephony lookup.
        if (info.type != ConnectivityManager.TYPE_MOBILE) return "UNKNOWN"
        // Example: a connected mobile network on NETWORK_TYPE_HSPAP gives "3G", LTE gives "4G",
        // and an unlisted code gives "UNKNOWN".
        return when (getMobileNetworkType(context)) {
            TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA,
            TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN -> "2G"
            TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A,
            TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA,
            TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP -> "3G"
            TelephonyManager.NETWORK_TYPE_LTE -> "4G"
            TelephonyManager.NETWORK_TYPE_NR -> "5G"
            else -> "UNKNOWN"
        }
    }

    /** The mobile carrier's name, "" without a SIM. */
    @JvmStatic
    fun getOperatorName(): String =
        (app().getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkOperatorName.orEmpty()

    @JvmStatic
    fun getCarrier(): String = getOperatorName()

    @JvmStatic
    fun carrierName(): String = getOperatorName()
}
