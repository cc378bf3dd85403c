/*
 * Each check compares the int type with ConnectivityManager's constant first; the Wi-Fi and mobile
 * checks also accept a matching type name in any case. The generation checks require the mobile
 * type, so a name of "MOBILE" alone is not enough there. They look up the uppercased subtype name
 * in fixed sets, so an unknown subtype matches none of them, and "hspa+" counts as 3G.
 */
package app.executor2

import android.net.ConnectivityManager

/**
 * Classifies a network by ConnectivityManager's type and its type or subtype name (as NetworkInfo
 * gives them): Wi-Fi, mobile, and the mobile generation from the subtype name.
 */
object NetworkTypeMatcher {
    private val names2G = setOf("GPRS", "EDGE", "CDMA", "CDMA - 1XRTT", "IDEN", "GSM")
    private val names3G = setOf(
        "UMTS", "HSDPA", "HSUPA", "HSPA", "HSPA+", "CDMA - EVDO REV. 0", "CDMA - EVDO REV. A",
        "CDMA - EVDO REV. B", "CDMA - EHRPD", "TD_SCDMA", "TD-SCDMA", "WCDMA", "CDMA2000"
    )
    private val names4G = setOf("LTE", "LTE_CA", "IWLAN")
    private val names5G = setOf("NR", "NR_SA", "NR_NSA")

    @JvmStatic
    fun matchesWifi(type: Int, name: String): Boolean =
        type == ConnectivityManager.TYPE_WIFI || name.equals("WIFI", ignoreCase = true)

    @JvmStatic
    fun matchesMobile(type: Int, name: String): Boolean =
        type == ConnectivityManager.TYPE_MOBILE || name.equals("MOBILE", ignoreCase = true)

    /**
     * Example: type TYPE_MOBILE with subtype "lte_ca" uppercases to "LTE_CA", so is4G is true;
     * type TYPE_WIFI gives false whatever the name.
     */
    private fun mobileIn(type: Int, subtypeName: String, names: Set<String>): Boolean =
        type == ConnectivityManager.TYPE_MOBILE && subtypeName.uppercase() in names

    @JvmStatic
    fun is2G(type: Int, subtypeName: String): Boolean = mobileIn(type, subtypeName, names2G)

    @JvmStatic
    fun is3G(type: Int, subtypeName: String): Boolean = mobileIn(type, subtypeName, names3G)

    @JvmStatic
    fun is4G(type: Int, subtypeName: String): Boolean = mobileIn(type, subtypeName, names4G)

    @JvmStatic
    fun is5G(type: Int, subtypeName: String): Boolean = mobileIn(type, subtypeName, names5G)
}
